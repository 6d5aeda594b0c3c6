package image.grid.puzzlerock.friendrequest;

import android.os.Bundle;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;

/**
 * Friend requests screen. For now it only shows its layout.
 */
public class FriendrequestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendrequest);
    }
}
