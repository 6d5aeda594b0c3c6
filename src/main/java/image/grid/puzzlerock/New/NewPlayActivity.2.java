package image.grid.puzzlerock.New;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.l;
import java.util.ArrayList;

/**
 * Board state, views and media are all held in static fields. Every helper here is static and
 * works on whatever those fields last held.
 */
public class NewPlayActivity extends AppCompatActivity {

    private static Float screenHeight;
    private static Float aspectRatio;
    private static LinearLayout headerLayout;
    private static RelativeLayout bottomBarLayout;
    private static int rowCount, columnCount, gridAreaWidth, availableHeight;
    /**
     * Cells per row in movePiece. The row tests there take totalTiles - rowCount2 as the start of
     * the bottom row, so the two values must change together.
     */
    private static int rowCount2 = 3;
    private static GestureDetectNewView1 gestureGridView;
    /**
     * Cell count for movePiece, here 3 rows of 3.
     */
    private static int totalTiles = 3 * 3;
    private static String[] tileCodes;
    private static BitmapDrawable placeholderDrawable, hintDrawable, previewDrawable2, previewDrawable3, set15Tile0, set15Tile1, set15Tile2, set15Tile3, set15Tile4, set15Tile5, set15Tile6, set15Tile7, set15Tile8, set15Tile9, set15Tile10, set15Tile11, set15Tile12, set15Tile13, set15Tile14, set16Tile0, set16Tile1, set16Tile2, set16Tile3, set16Tile4, set16Tile5, set16Tile6, set16Tile7, set16Tile8, set16Tile10, set16Tile11, set16Tile12, set16Tile13, set16Tile14, set16Tile15, set20Tile0, set20Tile1, set20Tile4, set20Tile5, set20Tile6, set20Tile7, set20Tile8, set20Tile9, set20Tile10, set20Tile11, set20Tile12, set20Tile13, set20Tile14, set20Tile15, set20Tile16, set20Tile17, set20Tile18, set20Tile19, set25Tile1, set25Tile2, set25Tile3, set25Tile4, set25Tile5, set25Tile6, set25Tile7, set25Tile8, set25Tile9, set25Tile10, set25Tile11, set25Tile12, set25Tile13, set25Tile14, set25Tile15, set25Tile16, set25Tile17, set25Tile18, set25Tile19, set25Tile20, set25Tile21, set25Tile22, set25Tile23, set25Tile24;
    private static RadioButton autoFitRadio, fillRadio;
    /**
     * Raised only by moves that movePiece accepts. moveCountText and moveCountView show the same
     * value.
     */
    public static int moveCount;
    public static String moveCountText;
    public static TextView moveCountView;
    static l interstitialAd;
    public static MediaPlayer moveSound;

    private static HorizontalScrollView horizontalScrollView;

    /**
     * Builds one ImageView per entry in tileCodes, in the same order, and hands them to the grid.
     * Entry i holds the id of the tile shown in cell i as a decimal string. This set covers codes
     * "0" to "14".
     */
    private static void loadTileSet15(Context context){

        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21) {
                // setStateListAnimator exists only from API 21. The guard keeps older devices from
                // hitting a missing method. Clearing it drops the default press and elevation
                // animation on each tile.
                tileView.setStateListAnimator(null);
            }
            if (tileCodes[i].equals("0")) {
                tileView.setImageBitmap(set15Tile0.getBitmap());
            } else if (tileCodes[i].equals("1")) {
                tileView.setImageBitmap(set15Tile1.getBitmap());
            } else if (tileCodes[i].equals("2")) {
                tileView.setImageBitmap(set15Tile2.getBitmap());
            } else if (tileCodes[i].equals("3")) {
                tileView.setImageBitmap(set15Tile3.getBitmap());
            } else if (tileCodes[i].equals("4")) {
                tileView.setImageBitmap(set15Tile4.getBitmap());
            } else if (tileCodes[i].equals("5")) {
                tileView.setImageBitmap(set15Tile5.getBitmap());
            } else if (tileCodes[i].equals("6")) {
                tileView.setImageBitmap(set15Tile6.getBitmap());
            } else if (tileCodes[i].equals("7")) {
                tileView.setImageBitmap(set15Tile7.getBitmap());
            } else if (tileCodes[i].equals("8")) {
                tileView.setImageBitmap(set15Tile8.getBitmap());
            } else if (tileCodes[i].equals("9")) {
                tileView.setImageBitmap(set15Tile9.getBitmap());
            } else if (tileCodes[i].equals("10")) {
                tileView.setImageBitmap(set15Tile10.getBitmap());
            } else if (tileCodes[i].equals("11")) {
                tileView.setImageBitmap(set15Tile11.getBitmap());
            } else if (tileCodes[i].equals("12")) {
                tileView.setImageBitmap(set15Tile12.getBitmap());
            } else if (tileCodes[i].equals("13")) {
                tileView.setImageBitmap(set15Tile13.getBitmap());
            } else if (tileCodes[i].equals("14")) {
                tileView.setImageBitmap(set15Tile14.getBitmap());
            }
            // The view is added even when its code matched no branch and it has no image. This
            // keeps the list the same length as tileCodes, so grid positions stay aligned with the
            // codes.
            tileViews.add(tileView);
        }
        if (autoFitRadio.isChecked()) {
            // The assignment inside the test updates availableHeight whenever auto-fit is on,
            // whichever branch runs. It is screen height less the status bar, the header and the
            // bottom bar height twice, each passed through dpToPx.
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight())))) {
                // Cell size for a 3-wide, 5-tall grid. For example, gridAreaWidth 900 and
                // aspectRatio 1.5 give 300 × 270.
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 3f, (gridAreaWidth * aspectRatio) / 5f));
            } else {
                Math.round(aspectRatio);
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 3f, (gridAreaWidth * aspectRatio) / 5f));
            }
        }
        // Runs after the auto-fit block. If both options are checked, this adapter replaces the
        // one set above. If neither is checked, the grid keeps its previous adapter.
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()));
            // Unlike auto-fit, this passes columnCount and rowCount to the adapter as they are.
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    private static void loadTileSet16(Context context) {

        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21) {
                tileView.setStateListAnimator(null);
            }
            if (tileCodes[i].equals("0")) {
                tileView.setImageBitmap(set16Tile0.getBitmap());
            } else if (tileCodes[i].equals("1")) {
                tileView.setImageBitmap(set16Tile1.getBitmap());
            } else if (tileCodes[i].equals("2")) {
                tileView.setImageBitmap(set16Tile2.getBitmap());
            } else if (tileCodes[i].equals("3")) {
                tileView.setImageBitmap(set16Tile3.getBitmap());
            } else if (tileCodes[i].equals("4")) {
                tileView.setImageBitmap(set16Tile4.getBitmap());
            } else if (tileCodes[i].equals("5")) {
                tileView.setImageBitmap(set16Tile5.getBitmap());
            } else if (tileCodes[i].equals("6")) {
                tileView.setImageBitmap(set16Tile6.getBitmap());
            } else if (tileCodes[i].equals("7")) {
                tileView.setImageBitmap(set16Tile7.getBitmap());
            } else if (tileCodes[i].equals("8")) {
                tileView.setImageBitmap(set16Tile8.getBitmap());
            } else if (tileCodes[i].equals("9")) {
                // Code 9 in this set draws from previewDrawable2; there is no set16Tile9 field.
                tileView.setImageBitmap(previewDrawable2.getBitmap());
            } else if (tileCodes[i].equals("10")) {
                tileView.setImageBitmap(set16Tile10.getBitmap());
            } else if (tileCodes[i].equals("11")) {
                tileView.setImageBitmap(set16Tile11.getBitmap());
            } else if (tileCodes[i].equals("12")) {
                tileView.setImageBitmap(set16Tile12.getBitmap());
            } else if (tileCodes[i].equals("13")) {
                tileView.setImageBitmap(set16Tile13.getBitmap());
            } else if (tileCodes[i].equals("14")) {
                tileView.setImageBitmap(set16Tile14.getBitmap());
            } else if (tileCodes[i].equals("15")) {
                tileView.setImageBitmap(set16Tile15.getBitmap());
            }
            tileViews.add(tileView);
        }
        if (autoFitRadio.isChecked()) {
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight())))) {
                // 4 × 4 cells. For example, 900 and 1.5 give 225 × 337.5.
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 4f));
            } else {
                Math.round(aspectRatio);
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 4f));
            }
        }
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()));
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    private static void loadTileSet20(Context context) {

        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21) {
                tileView.setStateListAnimator(null);
            }
            if (tileCodes[i].equals("0")) {
                tileView.setImageBitmap(set20Tile0.getBitmap());
            } else if (tileCodes[i].equals("1")) {
                tileView.setImageBitmap(set20Tile1.getBitmap());
            } else if (tileCodes[i].equals("2")) {
                // Codes 2 and 3 in this set draw from previewDrawable3 and placeholderDrawable,
                // not set20 fields.
                tileView.setImageBitmap(previewDrawable3.getBitmap());
            } else if (tileCodes[i].equals("3")) {
                tileView.setImageBitmap(placeholderDrawable.getBitmap());
            } else if (tileCodes[i].equals("4")) {
                tileView.setImageBitmap(set20Tile4.getBitmap());
            } else if (tileCodes[i].equals("5")) {
                tileView.setImageBitmap(set20Tile5.getBitmap());
            } else if (tileCodes[i].equals("6")) {
                tileView.setImageBitmap(set20Tile6.getBitmap());
            } else if (tileCodes[i].equals("7")) {
                tileView.setImageBitmap(set20Tile7.getBitmap());
            } else if (tileCodes[i].equals("8")) {
                tileView.setImageBitmap(set20Tile8.getBitmap());
            } else if (tileCodes[i].equals("9")) {
                tileView.setImageBitmap(set20Tile9.getBitmap());
            } else if (tileCodes[i].equals("10")) {
                tileView.setImageBitmap(set20Tile10.getBitmap());
            } else if (tileCodes[i].equals("11")) {
                tileView.setImageBitmap(set20Tile11.getBitmap());
            } else if (tileCodes[i].equals("12")) {
                tileView.setImageBitmap(set20Tile12.getBitmap());
            } else if (tileCodes[i].equals("13")) {
                tileView.setImageBitmap(set20Tile13.getBitmap());
            } else if (tileCodes[i].equals("14")) {
                tileView.setImageBitmap(set20Tile14.getBitmap());
            } else if (tileCodes[i].equals("15")) {
                tileView.setImageBitmap(set20Tile15.getBitmap());
            } else if (tileCodes[i].equals("16")) {
                tileView.setImageBitmap(set20Tile16.getBitmap());
            } else if (tileCodes[i].equals("17")) {
                tileView.setImageBitmap(set20Tile17.getBitmap());
            } else if (tileCodes[i].equals("18")) {
                tileView.setImageBitmap(set20Tile18.getBitmap());
            } else if (tileCodes[i].equals("19")) {
                tileView.setImageBitmap(set20Tile19.getBitmap());
            }
            tileViews.add(tileView);
        }
        if (autoFitRadio.isChecked()) {
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight())))) {
                // 4 wide and 5 tall, giving 20 cells. For example, 900 and 1.5 give 225 × 270.
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 5f));
            } else {
                Math.round(aspectRatio);
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 5f));
            }
        }
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()));
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    private static void loadTileSet25(Context context) {

        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21) {
                tileView.setStateListAnimator(null);
            }
            if (tileCodes[i].equals("0")) {
                // Code 0 in this set draws from hintDrawable; there is no set25Tile0 field.
                tileView.setImageBitmap(hintDrawable.getBitmap());
            } else if (tileCodes[i].equals("1")) {
                tileView.setImageBitmap(set25Tile1.getBitmap());
            } else if (tileCodes[i].equals("2")) {
                tileView.setImageBitmap(set25Tile2.getBitmap());
            } else if (tileCodes[i].equals("3")) {
                tileView.setImageBitmap(set25Tile3.getBitmap());
            } else if (tileCodes[i].equals("4")) {
                tileView.setImageBitmap(set25Tile4.getBitmap());
            } else if (tileCodes[i].equals("5")) {
                tileView.setImageBitmap(set25Tile5.getBitmap());
            } else if (tileCodes[i].equals("6")) {
                tileView.setImageBitmap(set25Tile6.getBitmap());
            } else if (tileCodes[i].equals("7")) {
                tileView.setImageBitmap(set25Tile7.getBitmap());
            } else if (tileCodes[i].equals("8")) {
                tileView.setImageBitmap(set25Tile8.getBitmap());
            } else if (tileCodes[i].equals("9")) {
                tileView.setImageBitmap(set25Tile9.getBitmap());
            } else if (tileCodes[i].equals("10")) {
                tileView.setImageBitmap(set25Tile10.getBitmap());
            } else if (tileCodes[i].equals("11")) {
                tileView.setImageBitmap(set25Tile11.getBitmap());
            } else if (tileCodes[i].equals("12")) {
                tileView.setImageBitmap(set25Tile12.getBitmap());
            } else if (tileCodes[i].equals("13")) {
                tileView.setImageBitmap(set25Tile13.getBitmap());
            } else if (tileCodes[i].equals("14")) {
                tileView.setImageBitmap(set25Tile14.getBitmap());
            } else if (tileCodes[i].equals("15")) {
                tileView.setImageBitmap(set25Tile15.getBitmap());
            } else if (tileCodes[i].equals("16")) {
                tileView.setImageBitmap(set25Tile16.getBitmap());
            } else if (tileCodes[i].equals("17")) {
                tileView.setImageBitmap(set25Tile17.getBitmap());
            } else if (tileCodes[i].equals("18")) {
                tileView.setImageBitmap(set25Tile18.getBitmap());
            } else if (tileCodes[i].equals("19")) {
                tileView.setImageBitmap(set25Tile19.getBitmap());
            } else if (tileCodes[i].equals("20")) {
                tileView.setImageBitmap(set25Tile20.getBitmap());
            } else if (tileCodes[i].equals("21")) {
                tileView.setImageBitmap(set25Tile21.getBitmap());
            } else if (tileCodes[i].equals("22")) {
                tileView.setImageBitmap(set25Tile22.getBitmap());
            } else if (tileCodes[i].equals("23")) {
                tileView.setImageBitmap(set25Tile23.getBitmap());
            } else if (tileCodes[i].equals("24")) {
                tileView.setImageBitmap(set25Tile24.getBitmap());
            }
            tileViews.add(tileView);
        }
        if (autoFitRadio.isChecked()) {
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight())))) {
                // 5 × 5 cells. For example, 900 and 1.5 give 180 × 270.
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 5f, (gridAreaWidth * aspectRatio) / 5f));
            } else {
                Math.round(aspectRatio);
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 5f, (gridAreaWidth * aspectRatio) / 5f));
            }
        }
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (dpToPx(context, getStatusBarHeight(context)) + dpToPx(context, headerLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()) + dpToPx(context, bottomBarLayout.getHeight()));
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    /**
     * Moves the tile at flat index position one cell in direction by swapping it with a neighbour.
     * Cells are numbered row by row with rowCount2 cells per row, so a horizontal step is ±1 and a
     * vertical step is ±rowCount2. With rowCount2 3 and totalTiles 9, the indices run 0..8, and
     * moving 4 down swaps it with 7. Each branch lists only the directions that stay on the board
     * for that cell. Any other direction returns early, so a rejected move plays no sound and does
     * not count.
     */
    public static void movePiece(final Context context, String direction, int position) {
        if (position == 0) {
            if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                return;
            }
        } else if (position > 0 && position < NewPlayActivity.rowCount2 - 1) { // top row tiles less first and last tiles
            if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else {
                return;
            }
        } else if (position == NewPlayActivity.rowCount2 - 1) { // top row last tile
            if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                return;
            }
        } else if (position > (NewPlayActivity.rowCount2 - 1) && position < (NewPlayActivity.totalTiles - NewPlayActivity.rowCount2) && position % NewPlayActivity.rowCount2 == 0) { // left column
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                return;
            }
        } else if (position == (NewPlayActivity.rowCount2 * 2) - 1) { // right column tile
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("down")) {
                // Stops a down move that would leave the board. It only passes if position lies
                // above the bottom row. On the 3×3 board, 5 passes (5 > 5 is false) and swaps with
                // 8.
                if (position > NewPlayActivity.totalTiles - NewPlayActivity.rowCount2 - 1) {
                    return;
                }
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                return;
            }
        } else if (position == (NewPlayActivity.rowCount2 * 3 - 1)) {
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("down")) {
                if (position > (NewPlayActivity.totalTiles - NewPlayActivity.rowCount2 - 1)) {
                    return;
                }
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                return;
            }
        } else if (position == NewPlayActivity.totalTiles - NewPlayActivity.rowCount2) {
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else {
                return;
            }
        } else if (position < NewPlayActivity.totalTiles - 1 && position > NewPlayActivity.totalTiles - NewPlayActivity.rowCount2) {
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else {
                return;
            }
        } else {
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else {
                swapTiles(context, position, NewPlayActivity.rowCount2);
            }
        }
        moveSound.start();
        // Pre-increment, so the first accepted move shows "1". The text field is kept in step with
        // the counter.
        moveCountText = Integer.toString(++moveCount);
        moveCountView.setText(String.valueOf(moveCountText));
    }

    /**
     * Reads the platform's status_bar_height dimension by name, in pixels. getIdentifier returns 0
     * when the name is not found, and then this returns 0.
     */
    private static int getStatusBarHeight(final Context context) {
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * True only when every cell i holds the code String.valueOf(i), that is "0", "1", "2" and so
     * on in order. The loop stops at the first mismatch. An empty tileCodes never enters the loop,
     * so it reports false.
     */
    private static boolean isSolved() {
        final int length = tileCodes.length;
        boolean solved = false;
        for (int i = 0; i < length; i++) {
            if (tileCodes[i].equals(String.valueOf(i))) {
                solved = true;
            } else {
                solved = false;
                break;
            }
        }
        return solved;
    }

    /**
     * Builds a new request on every call. interstitialAd must already be assigned, or the call
     * throws NullPointerException.
     */
    private static void loadAd() {
        final com.google.android.gms.ads.e request = new com.google.android.gms.ads.e.a().d();
        interstitialAd.c(request);
    }
}
