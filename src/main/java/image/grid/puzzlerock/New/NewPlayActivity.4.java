package image.grid.puzzlerock.New;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Almost all state is static, so it outlives any single instance of this screen, and the static
 * helpers can reach it without an instance.
 */
public class NewPlayActivity extends AppCompatActivity {

    private static int columnCount;
    private static int rowCount;

    /**
     * rowCount2 and columnCount2 hold the grid size picked by applyGridPreset, starting at 3 x 3.
     */
    private static int rowCount2 = 3;
    private static int columnCount2 = 3;
    /**
     * This is computed once at class load (3 * 3 = 9). Every place that changes rowCount2 or
     * columnCount2 must also recompute it, as applyGridPreset does.
     */
    private static int totalTiles = rowCount2 * columnCount2;

    public static Bitmap sourceImage;
    private Bitmap[] halfBitmaps;
    private Bitmap[] extraPieces;
    private static BitmapDrawable piece0Drawable;
    private static BitmapDrawable piece1Drawable;
    private static BitmapDrawable piece2Drawable;
    private static BitmapDrawable piece3Drawable;

    /**
     * These are boxed Floats. populateGrid unboxes them, so both must be set before it runs.
     */
    private static Float screenHeight;
    private static Float aspectRatio;

    /*cut settings*/
    private static RadioButton fillRadio;
    private static RadioButton radio2x2;
    private static RadioButton radio2x3;
    private static RadioButton radio2x4;
    private static RadioButton radio2x5;
    private static RadioButton autoFitRadio;
    private static RadioButton radio3x3;
    private static RadioButton radio3x4;
    private static RadioButton radio3x5;
    private static RadioButton radio4x4;
    private static RadioButton radio4x5;
    private static RadioButton radio5x5;

    /**
     * Each request code picks the task started in onActivityResult, so the ten values must stay
     * distinct.
     */
    static int pickRequestCode1 = 0x01;
    static int pickRequestCode2 = 0x02;
    static int pickRequestCode3 = 0x03;
    static int pickRequestCode4 = 0x04;
    static int pickRequestCode5 = 0x05;
    static int pickRequestCode6 = 0x06;
    static int pickRequestCode7 = 0x07;
    static int pickRequestCode8 = 0x08;
    static int pickRequestCode9 = 0x09;
    static int pickRequestCode10 = 0x0a;

    private static LinearLayout headerLayout;
    private static int availableHeight;
    private static RelativeLayout bottomBarLayout;

    /*set tile codes*/
    private static String[] tileCodes;

    /*layout for TileGridAdapter*/
    private static GestureDetectNewView1 gestureGridView;

    private static BitmapDrawable set16Tile6;
    private static BitmapDrawable scaledDrawable9;

    private static BitmapDrawable eightTile3;
    private static BitmapDrawable eightTile4;
    private static BitmapDrawable eightTile5;
    private static BitmapDrawable eightTile6;
    private static BitmapDrawable eightTile7;

    private static BitmapDrawable tenTile0;
    private static BitmapDrawable tenTile1;
    private static BitmapDrawable tenTile2;

    private static int gridAreaWidth;

    private static HorizontalScrollView horizontalScrollView;

    private static BitmapDrawable previewDrawable2;
    private static String cutSetting;

    /**
     * Ticks the radio for cutSetting, scrolls the option row, and sets the grid size. cutSetting
     * and the views it touches must already be set. An unknown value leaves the previous size and
     * selection as they were.
     */
    public static void applyGridPreset() {
        // The checks are separate ifs, but the strings differ, so at most one branch runs.
        if (cutSetting.equals("Default")) {
            radio3x3.setChecked(true);
            // The scroll is posted with a delay so it runs later on the UI thread rather than
            // during this call.
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollBy(100,0);
                }
            }, 100);
            // "Default" gives the same 3 x 3 grid as "H3x3", but it scrolls by 100 px instead of
            // 200.
            rowCount2 = 3;
            columnCount2 = 3;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H2x2")) {
            radio2x2.setChecked(true);
            rowCount2 = 2;
            columnCount2 = 2;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H2x3")) {
            radio2x3.setChecked(true);
            rowCount2 = 2;
            columnCount2 = 3;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H2x4")) {
            radio2x4.setChecked(true);
            rowCount2 = 2;
            columnCount2 = 4;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H2x5")) {
            radio2x5.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollBy(200,0);
                }
            }, 100);
            rowCount2 = 2;
            columnCount2 = 5;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H3x3")) {
            radio3x3.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollBy(200,0);
                }
            }, 100);
            rowCount2 = 3;
            columnCount2 = 3;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H3x4")) {
            radio3x4.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollBy(200,0);
                }
            }, 100);
            rowCount2 = 3;
            columnCount2 = 4;
            totalTiles = rowCount2 * columnCount2;
        }
        // From 3x5 up, the row is scrolled fully to its right end instead of by a fixed amount.
        if (cutSetting.equals("H3x5")) {
            radio3x5.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 200);
            rowCount2 = 3;
            columnCount2 = 5;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H4x4")) {
            radio4x4.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 200);
            rowCount2 = 4;
            columnCount2 = 4;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H4x5")) {
            radio4x5.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 200);
            rowCount2 = 4;
            columnCount2 = 5;
            totalTiles = rowCount2 * columnCount2;
        }
        if (cutSetting.equals("H5x5")) {
            radio5x5.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 200);
            rowCount2 = 5;
            columnCount2 = 5;
            totalTiles = rowCount2 * columnCount2;
        }

    }

    /**
     * Builds one ImageView per entry of tileCodes, in the same order. It then sets the grid
     * adapter according to whichever cut radio is checked.
     */
    private static void populateGrid(Context context) {
        ArrayList<ImageView> imagePieces = new ArrayList<>();
        for (int i = 0; i < tileCodes.length; i++) {
            ImageView tile = new ImageView(context);
            // setStateListAnimator exists only from Lollipop on. Passing null removes the default
            // state-driven animation on each tile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tile.setStateListAnimator(null);
            }
            // Codes "0" to "3" pick one of the four shared piece drawables. Tiles with the same
            // code show the same Bitmap. Any other code still adds a tile, but with no image.
            if (tileCodes[i].equals("0")) {
                BitmapDrawable piece0Drawable1 = piece0Drawable;
                tile.setImageBitmap(piece0Drawable1.getBitmap());
            } else if (tileCodes[i].equals("1")) {
                BitmapDrawable piece1Drawable1 = piece1Drawable;
                tile.setImageBitmap(piece1Drawable1.getBitmap());
            } else if (tileCodes[i].equals("2")) {
                BitmapDrawable piece2Drawable1 = piece2Drawable;
                tile.setImageBitmap(piece2Drawable1.getBitmap());
            } else if (tileCodes[i].equals("3")) {
                BitmapDrawable piece3Drawable1 = piece3Drawable;
                tile.setImageBitmap(piece3Drawable1.getBitmap());
            }
            imagePieces.add(tile);
        }
        // If neither radio is checked, no adapter is set. If both are checked, the fill branch
        // runs last and its adapter replaces this one.
        if (autoFitRadio.isChecked()) {
            // This scales the ratio by the column count. For example, aspectRatio 1.5 with
            // columnCount 2 gives 3.0, which rounds to 3.
            Float scaledAspectRatio = aspectRatio * columnCount;
            int scaledImageHeight = Math.round(Float.valueOf(scaledAspectRatio));
            availableHeight = Math.round(screenHeight) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()));
            if(scaledImageHeight > availableHeight) {
                Float scaledColAspectRatio = aspectRatio;
                // Both branches size each tile as half the grid width by half the width times the
                // ratio. For example, gridAreaWidth 1000 with aspectRatio 1.5 gives 500 x 750.
                gestureGridView.setAdapter(new image.grid.puzzlerock.New.TileGridAdapter(imagePieces, gridAreaWidth/2.0f, gridAreaWidth*(scaledColAspectRatio)/2.0f));
            }else {
                Float scaledColAspectRatio = aspectRatio;
                int scaledColAspectRatio1 = Math.round(scaledColAspectRatio);
                gestureGridView.setAdapter(new image.grid.puzzlerock.New.TileGridAdapter(imagePieces, gridAreaWidth/2.0f, gridAreaWidth * (scaledColAspectRatio) / 2.0f));
            }
        }
        if (fillRadio.isChecked()) {
            Float scaledAspectRatio = aspectRatio * columnCount;
            int scaledImageHeight = Math.round(Float.valueOf(scaledAspectRatio));
            availableHeight = scaledImageHeight - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()));
            // In fill mode the adapter gets the column and row counts, not pixel sizes.
            gestureGridView.setAdapter(new image.grid.puzzlerock.New.TileGridAdapter(imagePieces, columnCount, rowCount));
        }

    }

    /*activity result*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Each branch acts only on RESULT_OK with a non-null Intent, so a cancelled pick changes
        // nothing.
        if (requestCode == pickRequestCode1) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    // If decoding throws, the trace is only printed. sourceImage then keeps its
                    // previous value, and the task below still starts.
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Request code 1 starts CutImageTask. Codes 2 to 10 start the grid task
                    // matching their size.
                    new CutImageTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode2) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid2x3PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode3) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid2x4PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode4) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid2x5PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode5) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid3x3PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode6) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid3x4PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode7) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid3x5PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode8) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid4x4PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode9) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid4x5PuzzleTask().execute();
                }
            }
        }
        if (requestCode == pickRequestCode10) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Grid5x5PuzzleTask().execute();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes this instance, so the branch below decides only what
        // follows it.
        super.onBackPressed();
        // With no image loaded, finishAffinity closes every activity in this task below as well.
        if (sourceImage == null) {
            ActivityCompat.finishAffinity(this);
        } else {
            // sourceImage is static and would carry over into the next instance. Clearing it first
            // makes the restarted screen open with no image.
            sourceImage = null;
            Intent intent = new Intent(this, NewPlayActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
