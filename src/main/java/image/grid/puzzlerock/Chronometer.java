package image.grid.puzzlerock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game clock of the single-player puzzle screens (New/NewPlayActivity, AlphabatePuzzle).
 */
public class Chronometer extends android.widget.Chronometer {
    public Chronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
