package image.grid.puzzlerock.admin;

import android.os.Bundle;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;

/**
 * Admin screen. For now it only shows its layout.
 */
public class AdminActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
    }
}
