/*
 * Runs a swipe-to-swap picture puzzle: an image is downloaded in the background, cut into 5
 * columns by 6 rows of tiles, shuffled, and shown in a grid whose cells the player swaps by
 * swiping. DownloadImageTask fills the static sourceImage and switches the board size to 5 by 6.
 * CutImageTask then resets and shuffles the tile order, slices the bitmap into tileDrawable0 to
 * tileDrawable29, and draws the grid with refreshGrid. Each swipe enters moveTile, which picks a
 * neighbour offset allowed at that position and calls swapTiles. swapTiles swaps two entries of
 * tileOrder, redraws the grid and, once isSolved holds, stops the timer and opens the game-over
 * dialog. Game state lives in static fields shared by these static methods and the tasks, so it
 * outlives any single activity instance.
 */
package image.grid.puzzlerock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import image.grid.puzzlerock.New.TileGridAdapter;

/**
 * Activity hosting the puzzle; onCreate binds the grid, dialogs, sounds and timer to static fields
 * so the static moveTile and swapTiles path can reach them without an instance.
 */
public class AlphabatePuzzle extends AppCompatActivity {
    /**
     * Image fetched once by the DownloadImageTask started in onCreate; its decoded bitmap becomes
     * sourceImage.
     */
    String imageUrl = "http://puzzle-host.example/puzzle/library/alphabate/abcd.jpg";
    private LoadingDialog uploadDialog;
    public static  TextView scoreText;
    /**
     * Full decoded puzzle image; null until the download finishes and set back to null by the
     * game-over OK button, and the preview click handler checks it before showing anything.
     */
    public static Bitmap sourceImage;
    private static GestureDetectAlphabate gridView;
    /**
     * The board starts at 3 by 3, with tileCount fixed at 9 by the initializer; DownloadImageTask
     * sets columns to 5 and rows to 6 and recomputes tileCount to 30, which must happen before
     * initGrid, since the drawables and the cutting code only cover ids 0 to 29. screenWidthPx
     * holds the display width in pixels.
     */
    private static int rows = 3, columns = 3, tileCount = rows * columns,screenWidthPx;
    public static TextView stepsView;
    /**
     * One drawable per tile id, filled by CutImageTask; refreshGrid maps the id string in each
     * tileOrder slot to the matching field.
     */
    private static BitmapDrawable tileDrawable0,tileDrawable1,tileDrawable2,tileDrawable3,tileDrawable4,tileDrawable5,tileDrawable6,tileDrawable7,tileDrawable8,tileDrawable9,tileDrawable10,tileDrawable11,tileDrawable12,tileDrawable13,tileDrawable14,tileDrawable15,tileDrawable16,tileDrawable17,tileDrawable18,tileDrawable19,tileDrawable20,tileDrawable21,tileDrawable22,tileDrawable23,tileDrawable24,tileDrawable25,tileDrawable26,tileDrawable27,tileDrawable28,tileDrawable29;
    /**
     * tileWidth and tileHeight are the measured grid size divided by columns and rows, in pixels,
     * and are used by the fill layout; refreshGrid stores the dp height left over after the
     * headers in gridHeight.
     */
    private static int tileWidth, tileHeight,gridHeight;
    private static Button replayButton,plusButton;
    private static Handler handler;
    /**
     * Board state: tileOrder[slot] is the decimal id of the tile shown at that slot, so the board
     * is solved when each slot i holds the string of i.
     */
    private static String[] tileOrder;
    static  Activity activity;
    /**
     * Round clock; swapTiles subtracts its base from SystemClock.elapsedRealtime to get the
     * milliseconds played.
     */
    public static  Chronometer timer;
    private static Dialog previewDialog,gameOverDialog;
    /**
     * screenHeightDp is the display height in dp, set in onCreate; aspectRatio is the source image
     * height divided by its width, set after cutting.
     */
    private static  Float screenHeightDp,aspectRatio;
    private static MediaPlayer tapSound,clickSound,stepSoundPlayer,beepPlayer;
    private static TextView timeTakenView;
    private static RadioButton fitButton,fillButton;
    private static LinearLayout headerLayout;
    private static RelativeLayout footerLayout,previewLayout,replayLayout,scoreLayout,plusLayout;
    public static String stepsText;
    /**
     * Swipes that produced a swap in the current round; reset to 0 on a new image, on replay and
     * on OK.
     */
    public static int moveCount=0;
    private static ImageView hiddenImage;
    private static ProgressDialog progressDialog;
    private int imageWidth;
     private int imageHeight;
    private Bitmap[] tileBitmaps;
    /**
     * Rebuilds every grid cell from tileOrder: each slot gets a fresh ImageView with the bitmap of
     * the tile id stored there, and the list goes into a new TileGridAdapter sized for whichever
     * of fit or fill is checked. A slot holding an id outside 0 to 29 gets an ImageView with no
     * bitmap. The method reads layout heights, so those views report 0 until they have been laid
     * out.
     */
    private static void refreshGrid(Context context) {
        ArrayList<ImageView> tiles = new ArrayList<>();
        for (int index = 0; index < tileOrder.length; index++) {
            ImageView tile = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21) {
                tile.setStateListAnimator(null);
            }
            if (tileOrder[index].equals("0")) {
                tile.setImageBitmap(tileDrawable0.getBitmap());
            } else if (tileOrder[index].equals("1")) {
                tile.setImageBitmap(tileDrawable1.getBitmap());
            } else if (tileOrder[index].equals("2")) {
                tile.setImageBitmap(tileDrawable2.getBitmap());
            }  else if (tileOrder[index].equals("3")) {
                tile.setImageBitmap(tileDrawable3.getBitmap());
            } else if (tileOrder[index].equals("4")) {
                tile.setImageBitmap(tileDrawable4.getBitmap());
            }  else if (tileOrder[index].equals("5")) {
                tile.setImageBitmap(tileDrawable5.getBitmap());
            }  else if (tileOrder[index].equals("6")) {
                tile.setImageBitmap(tileDrawable6.getBitmap());
            }  else if (tileOrder[index].equals("7")) {
                tile.setImageBitmap(tileDrawable7.getBitmap());
            }  else if (tileOrder[index].equals("8")) {
                tile.setImageBitmap(tileDrawable8.getBitmap());
            }    else if (tileOrder[index].equals("9")) {
                tile.setImageBitmap(tileDrawable9.getBitmap());
            }    else if (tileOrder[index].equals("10")) {
                tile.setImageBitmap(tileDrawable10.getBitmap());
            }    else if (tileOrder[index].equals("11")) {
                tile.setImageBitmap(tileDrawable11.getBitmap());
            }    else if (tileOrder[index].equals("12")) {
                tile.setImageBitmap(tileDrawable12.getBitmap());
            }    else if (tileOrder[index].equals("13")) {
                tile.setImageBitmap(tileDrawable13.getBitmap());
            }    else if (tileOrder[index].equals("14")) {
                tile.setImageBitmap(tileDrawable14.getBitmap());
            }
            else if (tileOrder[index].equals("15")) {
                tile.setImageBitmap(tileDrawable15.getBitmap());
            }
            else if (tileOrder[index].equals("16")) {
                tile.setImageBitmap(tileDrawable16.getBitmap());
            }
            else if (tileOrder[index].equals("17")) {
                tile.setImageBitmap(tileDrawable17.getBitmap());
            }
            else if (tileOrder[index].equals("18")) {
                tile.setImageBitmap(tileDrawable18.getBitmap());
            }
            else if (tileOrder[index].equals("19")) {
                tile.setImageBitmap(tileDrawable19.getBitmap());
            }
            else if (tileOrder[index].equals("20")) {
                tile.setImageBitmap(tileDrawable20.getBitmap());
            }
            else if (tileOrder[index].equals("21")) {
                tile.setImageBitmap(tileDrawable21.getBitmap());
            }
            else if (tileOrder[index].equals("22")) {
                tile.setImageBitmap(tileDrawable22.getBitmap());
            }
            else if (tileOrder[index].equals("23")) {
                tile.setImageBitmap(tileDrawable23.getBitmap());
            }
            else if (tileOrder[index].equals("24")) {
                tile.setImageBitmap(tileDrawable24.getBitmap());
            }
            else if (tileOrder[index].equals("25")) {
                tile.setImageBitmap(tileDrawable25.getBitmap());
            }
            else if (tileOrder[index].equals("26")) {
                tile.setImageBitmap(tileDrawable26.getBitmap());
            }
            else if (tileOrder[index].equals("27")) {
                tile.setImageBitmap(tileDrawable27.getBitmap());
            }
            else if (tileOrder[index].equals("28")) {
                tile.setImageBitmap(tileDrawable28.getBitmap());
            }
            else if (tileOrder[index].equals("29")) {
                tile.setImageBitmap(tileDrawable29.getBitmap());
            }
            tiles.add(tile);
        }
        // Fit mode sizes each cell from the screen width: width screenWidthPx/5, height that width
        // times aspectRatio. For example, a 1080 px screen and a 1000 by 1200 image (aspectRatio
        // 1.2) give cells of 216 by 259.2 px.
        if (fitButton.isChecked()) {
            TileGridAdapter adapter;
            float scaledHeightPerTile = aspectRatio * tileWidth;
            int scaleHeightRounded = Math.round(Float.valueOf(scaledHeightPerTile));
            int rtHeight = Math.round(screenHeightDp);
            int headerHeight = getStatusBarHeight(context);
            int dpOfHeader = pxToDp(context, headerHeight);
            int dpOfTopSection = pxToDp(context, headerLayout.getHeight());
            int dpOfSectionBottom = pxToDp(context, scoreLayout.getHeight());
            int dpOfSectionFooter = pxToDp(context, scoreLayout.getHeight());
            // Rounded screen height in dp minus the status bar, the header and twice the score
            // area height, each converted to dp; e.g. 851 - (24 + 56 + 40 + 40) = 691.
            gridHeight = rtHeight - (dpOfHeader + dpOfTopSection + dpOfSectionBottom + dpOfSectionFooter);
            if (scaleHeightRounded > gridHeight) {
                adapter = new TileGridAdapter(tiles, screenWidthPx / 5.0F, screenWidthPx * aspectRatio / 5.0F);
                gridView.setAdapter(adapter);
            } else {
                int computedTileHeight = Math.round(aspectRatio);
                adapter = new TileGridAdapter(tiles, screenWidthPx / 5.0F, screenWidthPx * aspectRatio / 5.0F);
                gridView.setAdapter(adapter);
            }
        }
        // Fill mode uses the cell size measured from the grid by setupGridSize, so it depends on
        // that layout callback having run; before then tileWidth and tileHeight are still 0 or the
        // previous round's values.
        if (fillButton.isChecked()) {
            int scaleHeightPerTile = Math.round(Float.valueOf(aspectRatio * tileWidth));
            int rtHeight = Math.round(Float.valueOf((float) (scaleHeightPerTile)));
            int headerHeight = getStatusBarHeight(context);
            int dpOfHeader = pxToDp(context, headerHeight);
            int dpOfTopSection = pxToDp(context, headerLayout.getHeight());
            int dpOfSectionBottom = pxToDp(context, scoreLayout.getHeight());
            int dpOfSectionFooter = pxToDp(context, scoreLayout.getHeight());
            gridHeight = rtHeight - (dpOfHeader + dpOfTopSection + dpOfSectionBottom + dpOfSectionFooter);
            TileGridAdapter adapter = new TileGridAdapter(tiles, tileWidth, tileHeight);
            gridView.setAdapter(adapter);
        }
    }
    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * when no such resource id exists (id 0).
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Returns true only when every slot holds its own index as a string, stopping at the first
     * mismatch. For an empty tileOrder the loop never runs and the result stays false.
     */
    private static boolean isSolved() {
        boolean solved = false;
        for (int index = 0; index < tileOrder.length; index++) {
            if (tileOrder[index].equals(String.valueOf(index))) {
                solved = true;
            } else {
                solved = false;
                break;
            }
        }
        return solved;
    }
    /**
     * Swaps the tile at position with its neighbour in the swipe direction, using the edge or
     * corner case that position falls into so the target stays inside the grid. With 5 columns and
     * 30 tiles: 0 is top-left, 1 to 3 top row, 4 top-right, 5, 10, 15 and 20 left edge, 9, 14, 19,
     * 24 and 29 right edge, 25 bottom-left, 26 to 28 bottom row, and the rest inner. A direction
     * not allowed at that position returns before the sound and the counter update, so only real
     * swaps are counted.
     */
    public static void moveTile(Context context, String direction, int position) {
        if (position == 0) {
            // Top-left corner tile (2 moves available)
            if (direction.equals("right")) {
                swapTiles(context, position, +1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, +columns);
            } else {
                return;
            }
        } else if ((position > 0) && (position < columns-1)) {
            // Top-center tiles (3 moves available)
            if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, +columns);
            } else if (direction.equals("right")) {
                swapTiles(context, position, +1);
            } else {
                return;
            }
        } else if (position == columns-1) {
            // Top-right corner tile (2 moves available)
            if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, +columns);
            } else {
                return;
            }
        } else if ((position > columns-1) && (position < tileCount-columns) && ((position % columns) == 0)) {
            // Left-center tiles (3 moves available)
            if (direction.equals("up")) {
                swapTiles(context, position, -columns);
            } else if (direction.equals("down")) {
                swapTiles(context, position, +columns);
            } else if (direction.equals("right")) {
                swapTiles(context, position, +1);
            } else {
                return;
            }
        } else if ((position % columns) == columns-1) {
            // Right-edge tiles below the top row, including the bottom-right corner
            if (direction.equals("up")) {
                swapTiles(context, position, -columns);
            } else if (direction.equals("down")) {
                // Blocks down at the bottom-right corner: with 30 tiles and 5 columns, only
                // position 29 is above 24 on this edge, and it has no row below.
                if (position > tileCount-columns-1) return;
                swapTiles(context, position, +columns);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else {
                return;
            }
        } else if (position == tileCount-columns) {
            // Bottom-left corner tile (2 moves available)
            if (direction.equals("up")) {
                swapTiles(context, position, -columns);
            } else if (direction.equals("right")) {
                swapTiles(context, position, +1);
            } else {
                return;
            }
        } else if ((position < tileCount-1) && (position > tileCount-columns)) {
            // Bottom-center tiles (3 moves available)
            if (direction.equals("up")) {
                swapTiles(context, position, -columns);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("right")) {
                swapTiles(context, position, +1);
            } else {
                return;
            }
        } else {
            // Center tiles (4 moves available)
            if (direction.equals("up")) {
                swapTiles(context, position, -columns);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("right")) {
                swapTiles(context, position, +1);
            } else {
                // Any direction other than up, left or right lands here and swaps with the tile
                // below; inner positions are never in the bottom row, so +columns stays in range.
                swapTiles(context, position, +columns);
            }
        }
        // Runs only after a swap; swapTiles has already finished, and it saw moveCount before this
        // increment.
        stepSoundPlayer.start();
        stepsText = Integer.toString(++moveCount);
        stepsView.setText(stepsText);
    }
    /**
     * Shows the full source image in a dialog with a transparent window background; the close
     * icon, the back key or a tap outside dismisses it. Called only when sourceImage is non-null.
     */
    private void showPreview() {
        previewDialog.setContentView(R.layout.previewpopup);
        ImageView previewImageView = (ImageView) previewDialog.findViewById(R.id.imageview);
        ImageView closeButton=(ImageView) previewDialog.findViewById(R.id.closebtn);
        previewImageView.setImageBitmap(sourceImage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewDialog.dismiss();
            }
        });
        previewDialog.setCanceledOnTouchOutside(true);
        previewDialog.setCancelable(true);
        previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        previewDialog.show();
    }
    /**
     * Converts pixels to dp by dividing by the display density, with the +0.5 before truncation
     * rounding to nearest; e.g. 200 px at density 2.75 gives 72.7 + 0.5, so 73.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
    /**
     * Fisher-Yates shuffle of tileOrder in place: each index from the end swaps with a random
     * index at or below it, so every ordering is equally likely, including the solved one.
     */
    private void shuffleTiles() {
        Random random = new Random();
        for (int index = tileOrder.length - 1; index > 0; index--) {
            int shuffleIndex = random.nextInt(index + 1);
            String temp = tileOrder[shuffleIndex];
            tileOrder[shuffleIndex] = tileOrder[index];
            tileOrder[index] = temp;
        }
    }
    /**
     * Makes the grid visible and registers a one-shot layout listener; on the next layout pass the
     * listener divides the measured grid size by columns and rows. For example, a 1080 by 1296 px
     * grid with 5 columns and 6 rows gives 216 by 216 px cells. The values arrive after this
     * method returns.
     */
    private void setupGridSize() {
        gridView.setVisibility(View.VISIBLE);
        ViewTreeObserver gridViewObserver = gridView.getViewTreeObserver();
        gridViewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = gridView.getViewTreeObserver();
                // Removed on its first call so later layout passes, such as ones after adapter
                // changes, do not recompute the cell size.
                obs.removeOnGlobalLayoutListener(this);
                int gridWidth = gridView.getMeasuredWidth();
                int gridHeight = gridView.getMeasuredHeight();
                tileWidth = gridWidth / columns;
                tileHeight = gridHeight / rows;
            }
        });
    }
    /**
     * The third argument is an offset from tileIndex, not a target index. moveTile guarantees
     * tileIndex + offset stays inside the grid. The grid is redrawn after every swap, before the
     * solved check.
     */
    private static void swapTiles(Context context, int tileIndex, int offset) {
        String temp = tileOrder[tileIndex + offset];
        tileOrder[tileIndex + offset] = tileOrder[tileIndex];
        tileOrder[tileIndex] = temp;

        refreshGrid(context);
        Calendar c = Calendar.getInstance();
        Date now=c.getTime();
        System.out.println("Current time => "+now);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(now);
        // Milliseconds since the timer base, i.e. time played this round. moveCount does not yet
        // include this swipe, because moveTile increments it only after swapTiles returns, so s +
        // 1 and totalsteps + 1 count the current swipe.
        int time=(int)(SystemClock.elapsedRealtime()-timer.getBase());
        int s=moveCount;
        String steps=String.valueOf(s);
        int totalsteps=Integer.parseInt(steps);
        int minute=Integer.parseInt(String.valueOf(time/60000));
        int second=time/1000 ;
        int totalseconds=Integer.parseInt(String.valueOf(second));
        int millisecond=(Integer.parseInt(String.valueOf(time)))%1000;
        totalsteps=totalsteps+1;
        int pt=totalsteps*(Integer.parseInt(String.valueOf(time)));
        int point=Integer.parseInt(String.valueOf(pt));
        // The score falls as swipes and time grow: 999999999 divided by swipes times milliseconds.
        // For 10 earlier swipes (11 with this one) over 20000 ms, pt is 220000 and the score is
        // 4545.
        int finalpoint=999999999/point;
        String stringpoint=String.valueOf(finalpoint);
        String scoreSummary = "Your Score : "+ scoreText.getText().toString().trim() +"\n"
                +"Total seconds : "+totalseconds+"."+millisecond+
                "\n"+"Swipe : "+(s+1);
        // A solved board ends the round: every pending post on the shared handler is removed, the
        // score label and timer are frozen, and the game-over dialog is filled and shown.
        if (isSolved()) {
            handler.removeCallbacksAndMessages(null);
            scoreText.setText("Points : "+String.valueOf(finalpoint));
            timer.stop();
            // Content is set each time the puzzle is solved, so the views below are looked up
            // again and get new listeners.
            gameOverDialog.setContentView(R.layout.gameover);
            final Window window=gameOverDialog.getWindow();
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setBackgroundDrawableResource(R.color.transparent);
            // Makes the dialog window fill the screen, anchored at the top.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
            replayLayout=(RelativeLayout) gameOverDialog.findViewById(R.id.replaybtn);
            final Button okButton = (Button) gameOverDialog.findViewById(R.id.okbtn);
            replayButton = (Button)gameOverDialog.findViewById(R.id.btnreplay);
            timeTakenView = (TextView) gameOverDialog.findViewById(R.id.timetaken);
            timeTakenView.setText(timer.getText().toString());
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                }
            };
            handler.postDelayed(r, 1000);
            okButton.setOnLongClickListener(new View.OnLongClickListener() {  @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, "Play with different image", Toast.LENGTH_SHORT).show();
                return false;
            }
            });
            // OK returns to the pick-an-image state: it clears the image and counters, resets the
            // timer base without restarting the timer, empties and hides the grid, and shows the
            // add panel again.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 sourceImage = null;moveCount = 0;
                    stepsView.setText("0");
                    timer.setBase(SystemClock.elapsedRealtime()-0);
                    gridView.setAdapter(null);
                    plusLayout.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    gameOverDialog.dismiss();
                }
            });
            replayButton.setOnLongClickListener(new View.OnLongClickListener() {  @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, "Play with same image", Toast.LENGTH_SHORT).show();
                return false;
            }
            });
            // Replay keeps the current tile bitmaps and uses tileOrder as reshuffled at the end of
            // this solved branch, so the new round starts from a fresh scramble of the same image,
            // with the timer restarted from zero.
            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameOverDialog.dismiss();
                    moveCount = 0;
                    stepsView.setText(String.valueOf(moveCount));
                    timer.setBase(SystemClock.elapsedRealtime()-0);
                    timer.start();
                    refreshGrid(activity);
                }
            });

            // Back acts as OK; returning true for every key stops any key from reaching the
            // dialog's default handling.
            gameOverDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        okButton.performClick();
                    }
                    return true;
                }
            });

            // Neither an outside tap nor a cancel closes this dialog, so the player leaves through
            // OK or replay, with back routed to OK.
            gameOverDialog.setCanceledOnTouchOutside(false);
            gameOverDialog.setCancelable(false);
            gameOverDialog.show();

            timer.stop();
            // Simulates a click on hiddenImage, running whatever click listener is attached to it.
            hiddenImage.performClick();
            beepPlayer.start();

            // Reshuffles tileOrder right away, while the dialog is up, so a replay gets a new
            // order; the grid on screen keeps showing the solved picture until refreshGrid runs
            // again.
            Random random = new Random();
            for (int index = tileOrder.length - 1; index > 0; index--) {
                int shuffleIndex = random.nextInt(index + 1);
                String temp1 = tileOrder[shuffleIndex];
                tileOrder[shuffleIndex] = tileOrder[index];
                tileOrder[index] = temp1;
            }
        }
    }
    /**
     * Binds the grid view, sets its column count from columns, and resets tileOrder to the solved
     * order "0" to tileCount-1, so rows, columns and tileCount must already hold the final size.
     */
    private void initGrid() {
        gridView = (GestureDetectAlphabate) findViewById(R.id.grid);
        gridView.setNumColumns(columns);
        tileOrder = new String[tileCount];
        for (int index = 0; index < tileCount; index++) {
            tileOrder[index] = String.valueOf(index);
        }
    }
    /**
     * Binds views and sounds into the static fields, shows a loading dialog, records the screen
     * size and starts the image download; the download task builds the grid later. fitButton is
     * checked here, so fit is the default layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabate_puzzle);
        // Kept for the replay handler, which passes it to refreshGrid.
        activity = this;
        uploadDialog = new LoadingDialog();
        uploadDialog.show(getSupportFragmentManager(), "uploading...");
        progressDialog = new ProgressDialog(this);
        hiddenImage=findViewById(R.id.hiddenimage);
        RadioGroup radioGroup =(RadioGroup)findViewById(R.id.radioGroup2);
        fitButton=(RadioButton)findViewById(R.id.fitbtn);
        fitButton.setChecked(true);

        fillButton=(RadioButton)findViewById(R.id.fillbtn);
        headerLayout=(LinearLayout)findViewById(R.id.r1);
        footerLayout=(RelativeLayout) findViewById(R.id.rr5);
         previewLayout=(RelativeLayout) findViewById(R.id.rr2);
        scoreLayout=(RelativeLayout)findViewById(R.id.scorelayout);
        plusLayout=(RelativeLayout)findViewById(R.id.pluslayout);
        plusButton=(Button)findViewById(R.id.plusbtn);
        timer=findViewById(R.id.chronometer);
        scoreText=findViewById(R.id.scoretext);
        stepsView = (TextView) findViewById(R.id.steps);
        gridView = (GestureDetectAlphabate) findViewById(R.id.grid);
        handler = new Handler();
        // Initialises the ad SDK before the banner view requests its first ad.
        AppLovinSdk.initializeSdk(this);
        AppLovinAdView adView = findViewById(R.id.applovinBannerad);
        adView.loadNextAd();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float scaleFactor = getResources().getDisplayMetrics().density;
        // Height in dp; e.g. 2340 px at density 2.75 is about 850.9 dp, which refreshGrid rounds
        // in fit mode.
        screenHeightDp = displayMetrics.heightPixels / scaleFactor;
        DisplayMetrics dispMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dispMetrics);
        screenWidthPx = dispMetrics.widthPixels;
        // Runs off the UI thread; its onPostExecute switches the board to 5 by 6 and starts
        // CutImageTask.
        new DownloadImageTask().execute(imageUrl);
            tapSound=MediaPlayer.create(this, R.raw.tapback);
            tapSound.setLooping(false);
            clickSound=MediaPlayer.create(this, R.raw.clicksoundeffect);
            clickSound.setLooping(false);
            // Dialogs are created once per activity and reused; their content is set each time
            // they are shown.
            gameOverDialog = new Dialog(this,R.style.DialogThemee);
            previewDialog = new Dialog(this);
            beepPlayer=MediaPlayer.create(this, R.raw.beep);
            stepSoundPlayer=MediaPlayer.create(this, R.raw.puzzlestepsound);
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceImage == null) {
                    Toast.makeText(AlphabatePuzzle.this, "Select image first", Toast.LENGTH_SHORT).show();
                } else {
                    showPreview();
                }
            }
        });
        // sourceImage is static, so an image loaded by an earlier instance in the same process is
        // still present; cutting then starts at once, independent of the download started above.
        if(sourceImage!=null){
            new CutImageTask().execute();
        }
    }//OnCreate End

    /**
     * Builds a round from sourceImage: onPreExecute, on the UI thread, resets and shuffles
     * tileOrder and schedules cell measurement, doInBackground slices the bitmap, and
     * onPostExecute draws the grid and starts the timer.
     */
    private class CutImageTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            initGrid();
            setupGridSize();
            shuffleTiles();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Scaling to its own width and height gives a bitmap of the same size, which the
            // slices below are cut from.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceImage, sourceImage.getWidth(), sourceImage.getHeight(), true);
            // Tile k comes from column k % 5 and row k / 5, each piece width/5 by height/6 px at x
            // = (width/5)*column, y = (height/6)*row. For a 1000 by 1200 image the tiles are 200
            // by 200 and tile 7 starts at (400, 200). Integer division drops the remainder, so a
            // 1003 px wide image leaves its rightmost 3 px out of every tile.
            tileBitmaps = new Bitmap[30];
            tileBitmaps[0]= Bitmap.createBitmap(scaledBitmap, 0, 0, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w1
            tileBitmaps[1]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5, 0, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w2
            tileBitmaps[2]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*2, 0, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w3
            tileBitmaps[3]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*3, 0, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w4
            tileBitmaps[4]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*4, 0, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w5
            tileBitmaps[5]= Bitmap.createBitmap(scaledBitmap, 0, sourceImage.getHeight()/6, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w6
            tileBitmaps[6]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5, sourceImage.getHeight()/6, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w7
            tileBitmaps[7]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*2, sourceImage.getHeight()/6, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w8
            tileBitmaps[8]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*3, sourceImage.getHeight()/6, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w9
            tileBitmaps[9]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*4, sourceImage.getHeight()/6, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w10
            tileBitmaps[10]= Bitmap.createBitmap(scaledBitmap, 0, sourceImage.getHeight()/6*2, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w11
            tileBitmaps[11]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5, sourceImage.getHeight()/6*2, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w12
            tileBitmaps[12]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*2, sourceImage.getHeight()/6*2, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w13
            tileBitmaps[13]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*3, sourceImage.getHeight()/6*2, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w14
            tileBitmaps[14]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*4, sourceImage.getHeight()/6*2, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w15
            tileBitmaps[15]= Bitmap.createBitmap(scaledBitmap, 0, sourceImage.getHeight()/6*3, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w16
            tileBitmaps[16]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5, sourceImage.getHeight()/6*3, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w17
            tileBitmaps[17]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*2, sourceImage.getHeight()/6*3, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w18
            tileBitmaps[18]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*3, sourceImage.getHeight()/6*3, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w19
            tileBitmaps[19]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*4, sourceImage.getHeight()/6*3, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w20
            tileBitmaps[20]= Bitmap.createBitmap(scaledBitmap, 0, sourceImage.getHeight()/6*4, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w21
            tileBitmaps[21]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5, sourceImage.getHeight()/6*4, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w22
            tileBitmaps[22]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*2, sourceImage.getHeight()/6*4, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w23
            tileBitmaps[23]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*3, sourceImage.getHeight()/6*4, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w24
            tileBitmaps[24]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*4, sourceImage.getHeight()/6*4, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w25
            tileBitmaps[25]= Bitmap.createBitmap(scaledBitmap, 0, sourceImage.getHeight()/6*5, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w26
            tileBitmaps[26]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5, sourceImage.getHeight()/6*5, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w27
            tileBitmaps[27]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*2, sourceImage.getHeight()/6*5, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w28
            tileBitmaps[28]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*3, sourceImage.getHeight()/6*5, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w29
            tileBitmaps[29]= Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth()/5*4, sourceImage.getHeight()/6*5, sourceImage.getWidth()/5, sourceImage.getHeight()/6);//w30
            // Wraps each slice with the activity's resources into the static fields that
            // refreshGrid reads.
            tileDrawable0 = new BitmapDrawable(getResources(), tileBitmaps[0]);tileDrawable1 = new BitmapDrawable(getResources(), tileBitmaps[1]);tileDrawable2 = new BitmapDrawable(getResources(), tileBitmaps[2]);tileDrawable3 = new BitmapDrawable(getResources(), tileBitmaps[3]);tileDrawable4 = new BitmapDrawable(getResources(), tileBitmaps[4]);tileDrawable5 = new BitmapDrawable(getResources(), tileBitmaps[5]);tileDrawable6 = new BitmapDrawable(getResources(), tileBitmaps[6]); tileDrawable7 = new BitmapDrawable(getResources(), tileBitmaps[7]);tileDrawable8 = new BitmapDrawable(getResources(), tileBitmaps[8]);tileDrawable9=new BitmapDrawable(getResources(),tileBitmaps[9]);tileDrawable10=new BitmapDrawable(getResources(),tileBitmaps[10]);tileDrawable11=new BitmapDrawable(getResources(),tileBitmaps[11]);tileDrawable12=new BitmapDrawable(getResources(),tileBitmaps[12]);tileDrawable13=new BitmapDrawable(getResources(),tileBitmaps[13]);tileDrawable14=new BitmapDrawable(getResources(),tileBitmaps[14]);tileDrawable15=new BitmapDrawable(getResources(),tileBitmaps[15]);tileDrawable16=new BitmapDrawable(getResources(),tileBitmaps[16]);tileDrawable17=new BitmapDrawable(getResources(),tileBitmaps[17]);tileDrawable18=new BitmapDrawable(getResources(),tileBitmaps[18]);tileDrawable19=new BitmapDrawable(getResources(),tileBitmaps[19]);tileDrawable20=new BitmapDrawable(getResources(),tileBitmaps[20]);tileDrawable21=new BitmapDrawable(getResources(),tileBitmaps[21]);tileDrawable22=new BitmapDrawable(getResources(),tileBitmaps[22]);tileDrawable23=new BitmapDrawable(getResources(),tileBitmaps[23]);tileDrawable24=new BitmapDrawable(getResources(),tileBitmaps[24]);tileDrawable25=new BitmapDrawable(getResources(),tileBitmaps[25]);tileDrawable26=new BitmapDrawable(getResources(),tileBitmaps[26]);tileDrawable27=new BitmapDrawable(getResources(),tileBitmaps[27]);tileDrawable28=new BitmapDrawable(getResources(),tileBitmaps[28]);tileDrawable29=new BitmapDrawable(getResources(),tileBitmaps[29]);
            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // Height over width as floats, e.g. 1200 / 1000 = 1.2; fit mode in refreshGrid reads
            // it.
            aspectRatio= Float.valueOf(imageHeight) / Float.valueOf(imageWidth);
            // Tiles reach the UI through the static fields, so onPostExecute receives null here.
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Hides the add panel and draws the grid from the drawables that doInBackground has
            // just set.
            plusLayout.setVisibility(View.GONE);
            refreshGrid(getApplicationContext());
            // The clock counts from zero for this round, and swapTiles measures elapsed time
            // against this base.
            timer.setBase(SystemClock.elapsedRealtime()-0);
            timer.start();
        }
    }
    /**
     * Fetches and decodes the image on a background thread and reports success as a Boolean.
     */
    class DownloadImageTask extends AsyncTask<String, Long, Boolean> {

        @Override
        protected Boolean doInBackground(String... arg0) {
            Boolean result = false;
            try {
                URL url = new URL(arg0[0]);
                URLConnection connection = url.openConnection();
                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null for data it cannot decode while result still becomes
                // true, hence the null check in onPostExecute.
                sourceImage = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                result = true;
            } catch (Exception e) {
                Log.e("ContentValues", e.toString());
            } return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On false nothing happens here, so the loading dialog stays on screen.
            if (result) {
              uploadDialog.dismiss();
                // Sets the 5-column by 6-row size and recomputes tileCount to 30 before
                // CutImageTask's initGrid reads them, matching the 30 slices and drawables.
                AlphabatePuzzle.columns = 5;
                AlphabatePuzzle.rows = 6;
                AlphabatePuzzle.tileCount = columns * rows;
                AlphabatePuzzle.moveCount = 0;
                AlphabatePuzzle.stepsView.setText("0");
                if (sourceImage != null) {
                    new CutImageTask().execute();
                }

            }
        }
    }
}
