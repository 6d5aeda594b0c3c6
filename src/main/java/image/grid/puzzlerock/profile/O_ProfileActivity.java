package image.grid.puzzlerock.profile;

import android.os.Bundle;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;

/**
 * Player profile screen. For now it only shows its layout.
 */
public class O_ProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_profile);
    }
}
