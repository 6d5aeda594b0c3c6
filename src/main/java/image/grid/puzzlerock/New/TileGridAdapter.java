package image.grid.puzzlerock.New;

import android.widget.ImageView;

import java.util.ArrayList;

import image.grid.puzzlerock.play.CustomAdapter1;

/**
 * The tile grid adapter of the play screen (play/CustomAdapter1), for callers that have no
 * activity to hand it.
 */
public class TileGridAdapter extends CustomAdapter1 {
    public TileGridAdapter(ArrayList<ImageView> buttons, float columnW, float columnH) {
        super(null, buttons, columnW, columnH);
    }
}
