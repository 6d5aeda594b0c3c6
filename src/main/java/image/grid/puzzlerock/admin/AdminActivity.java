/*
 * Admin menu in which each button only starts another screen with intent extras; nothing is loaded
 * here. Two buttons open the same bots screen and differ only in the string extra botornot.
 * Deleting library images reuses the library screen and is marked by an extra flag.
 */
package image.grid.puzzlerock.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.library.LibraryActivity;

/**
 * Admin screen: one entry for each admin tool. My bots and All users are BotsActivity with
 * "botornot" "1" and "0"; deleting library images is LibraryActivity in its delete mode.
 */
public class AdminActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        findViewById(R.id.mybots).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminActivity.this, BotsActivity.class);
                // The value is the string "1", not an int, so the bots screen has to read it as a
                // String extra.
                intent.putExtra("botornot", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.allusers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminActivity.this, BotsActivity.class);
                // Same screen and extra name as above; only the string value "0" tells the two
                // lists apart.
                intent.putExtra("botornot", "0");
                startActivity(intent);
            }
        });
        findViewById(R.id.newinlibrary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-in-library screen is opened with no extras.
                startActivity(new Intent(AdminActivity.this, NewinLibrary.class));
            }
        });
        findViewById(R.id.deletelibraryimages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminActivity.this, LibraryActivity.class);
                // The string extra DeleteimageRequest "Yes" is what sets LibraryActivity to its
                // delete mode when it is opened from here.
                intent.putExtra("DeleteimageRequest", "Yes");
                startActivity(intent);
            }
        });
    }
}
