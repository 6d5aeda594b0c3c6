/*
 * Runs a picture puzzle in which one image is cut into a grid of equal tiles that the player swaps
 * with neighbours until they are back in order. An image reaches the static sourceImage either
 * from the gallery picker, through onActivityResult, or from the library browser, through
 * ImageDownloadTask, and one AsyncTask per grid size then cuts it off the main thread into that
 * size's static BitmapDrawable fields and sets aspectRatio. Each task's onPreExecute rebuilds
 * tileCodes as "0".."n-1" and shuffles it, and its onPostExecute draws the board with the matching
 * setup method and restarts the clock from zero. movePiece turns a swipe on a cell into one swap
 * through swapTiles, which redraws the board, tests isSolved and, on a win, scores the game and
 * shows the game-over dialog. rowCount2 holds the column count, columnCount2 the row count, and
 * totalTiles must equal their product.
 */
package image.grid.puzzlerock.New;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.applovin.adview.AppLovinAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import image.grid.puzzlerock.Chronometer;
import java.util.ArrayList;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import com.applovin.sdk.AppLovinSdk;
import image.grid.puzzlerock.LoadingDialog;
import image.grid.puzzlerock.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import java.io.IOException;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import java.util.Locale;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import image.grid.puzzlerock.FormEncoder;
import image.grid.puzzlerock.HttpHelper;
import image.grid.puzzlerock.LibraryItem;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play screen for image puzzles. Tile drawables for each board size are held in static fields, one
 * per tile index, and each setupTileGrid method picks from them using the index strings in
 * tileCodes.
 *
 * Board state, views and media are all held in static fields. Every helper here is static and
 * works on whatever those fields last held.
 *
 * Holds the puzzle board state in static fields shared by the static game methods. tileCodes is
 * the current order of tile ids, and the board counts as solved by isSolved.
 *
 * Almost all state is static, so it outlives any single instance of this screen, and the static
 * helpers can reach it without an instance.
 *
 * Activity that cuts sourceImage into a grid of equal tiles on a background task. There is one
 * task per layout: 2x3, 2x4, 2x5 and 3x3. The timer starts only after the tiles are placed.
 */
public class NewPlayActivity extends AppCompatActivity
{
    private static BitmapDrawable pieceDrawable3;
    private static BitmapDrawable twentyTile11;
    private static MediaPlayer completeSound;
    private static BitmapDrawable pieceDrawable4;
    private static BitmapDrawable twentyTile12;
    private static ImageView previewImage;
    private static BitmapDrawable pieceDrawable5;
    private static BitmapDrawable twentyTile13;
    private static RelativeLayout previewLayout;
    private static BitmapDrawable pieceDrawable6;
    private static BitmapDrawable twentyTile14;
    public static Chronometer timerView;
    private static BitmapDrawable pieceDrawable7;
    private static BitmapDrawable twentyTile15;
    private static BitmapDrawable pieceDrawable8;
    private static BitmapDrawable twentyTile16;
    /**
     * Width in pixels of one grid cell, set by initCellSize as the grid's measured width divided
     * by rowCount2, the column count. Fill mode passes it as the tile width, and every setup
     * method multiplies it by aspectRatio to get the height such a cell would need. It is 0 until
     * the first layout callback has run, and between boards it keeps the previous board's value
     * until the next callback fires.
     */
    private static int columnCount;
    private static BitmapDrawable pieceDrawable9;
    private static BitmapDrawable twentyTile17;
    /**
     * Height in pixels of one grid cell, the measured grid height divided by columnCount2, the row
     * count; for example 1500 px over 5 rows gives 300. Only fill mode hands it on, as the
     * adapter's third argument, so in fit mode it has no effect on the board.
     */
    private static int rowCount;
    private static BitmapDrawable pieceDrawable10;
    private static BitmapDrawable twentyTile18;
    /**
     * Count of accepted moves. movePiece raises it only after a swap has happened, so a swipe
     * against the board's edge leaves it unchanged. startImagePicker, both game-over buttons and
     * each size case of the library download set it back to 0.
     */
    public static int moveCount;
    private static TextView titleText;
    private static BitmapDrawable pieceDrawable11;
    private static BitmapDrawable twentyTile19;
    public static String selectedImageUrl;
    private static RelativeLayout relativeLayout;
    private static BitmapDrawable pieceDrawable12;
    private static BitmapDrawable twentyFiveTile0;
    /**
     * Set at the start of onCreate so the static helpers that need an Activity can reach the last
     * created instance: startImagePicker launches the picker through it, swapTiles passes it to
     * the AppLovin SDK, and the replay button uses it as the Context for the new tile views.
     */
    static Activity activity;
    private static Button shuffleButton;
    private static BitmapDrawable fifteenTile0;
    private static BitmapDrawable twentyFiveTile1;
    private static int gridRows = 3;
    /**
     * Shared by every cut task. Each onPreExecute replaces it with a new dialog and each
     * onPostExecute dismisses whatever it holds at that moment, so if a second task starts before
     * the first has finished, the first task's onPostExecute dismisses the second task's dialog.
     */
    private static ProgressDialog progressDialog;
    private static BitmapDrawable fifteenTile1;
    private static BitmapDrawable twentyFiveTile2;
    private static int gridColumns = 3;
    public static Bitmap newBitmap;
    private static BitmapDrawable fifteenTile2;
    private static BitmapDrawable twentyFiveTile3;
    private static BitmapDrawable fourTile0;
    private static BitmapDrawable fifteenTile3;
    private static BitmapDrawable twentyFiveTile4;
    public static MediaPlayer positionSound;
    private static BitmapDrawable fourTile1;
    private static BitmapDrawable fifteenTile4;
    private static BitmapDrawable twentyFiveTile5;
    public static MediaPlayer bgMusicPlayer;
    private static BitmapDrawable fourTile2;
    private static BitmapDrawable fifteenTile5;
    private static BitmapDrawable twentyFiveTile6;
    public static TextView levelText;
    private static BitmapDrawable fourTile3;
    private static BitmapDrawable fifteenTile6;
    private static BitmapDrawable twentyFiveTile7;
    /**
     * Boxed Float. Every setup method multiplies it, so it must be non-null before one is called.
     *
     * Stays null until one of the tasks has cut an image. It is height divided by width, so a
     * portrait image gives a value above 1.
     */
    private static Float aspectRatio;
    //6 pieces
    private static BitmapDrawable sixTile0;
    private static BitmapDrawable fifteenTile7;
    private static BitmapDrawable twentyFiveTile8;
    /**
     * Together with fillRadio, this picks the sizing mode that every setup method reads each time
     * it rebuilds the board. onCreate checks it before any board exists, so boards use fit sizing
     * from gridAreaWidth unless the player switches to fill.
     */
    private static RadioButton autoFitRadio;
    /**
     * sixTile0..sixTile5 are written on Grid2x3PuzzleTask's background thread and read on the main
     * thread by setupTileGridSix after onPostExecute. Before the first 2x3 cut they are null, and
     * setupTileGridSix would throw NullPointerException when it calls getBitmap on them.
     */
    private static BitmapDrawable sixTile1;
    private static BitmapDrawable fifteenTile8;
    private static BitmapDrawable twentyFiveTile9;
    /*cut settings*/
    private static RadioButton fillRadio;
    private static BitmapDrawable sixTile2;
    private static BitmapDrawable fifteenTile9;
    private static BitmapDrawable twentyFiveTile10;
    private static RadioButton levelRadio1;
    private static BitmapDrawable sixTile3;
    private static BitmapDrawable fifteenTile10;
    private static BitmapDrawable twentyFiveTile11;
    private static RadioButton levelRadio2;
    private static BitmapDrawable sixTile4;
    private static BitmapDrawable fifteenTile11;
    private static BitmapDrawable twentyFiveTile12;
    private static RadioButton levelRadio3;
    private static BitmapDrawable sixTile5;
    private static BitmapDrawable fifteenTile12;
    private static BitmapDrawable twentyFiveTile13;
    private static RadioButton levelRadio4;
    //8 pieces
    private static BitmapDrawable eightTile0;
    private static BitmapDrawable fifteenTile13;
    private static BitmapDrawable twentyFiveTile14;
    private static RadioButton levelRadio5;
    /**
     * eightTile0..eightTile7 come from Grid2x4PuzzleTask; tile i covers column i % 2 and row i / 2
     * of the source image, which is the position whose index equals i on the board.
     */
    private static BitmapDrawable eightTile1;
    private static BitmapDrawable fifteenTile14;
    private static BitmapDrawable twentyFiveTile15;
    private static RadioButton levelRadio6;
    private static BitmapDrawable eightTile2;
    private static BitmapDrawable sixteenTile0;
    private static BitmapDrawable twentyFiveTile16;
    private static RadioButton levelRadio7;
    private static BitmapDrawable eightTile3;
    private static BitmapDrawable sixteenTile1;
    private static BitmapDrawable twentyFiveTile17;
    private static RadioButton levelRadio8;
    private static BitmapDrawable eightTile4;
    private static BitmapDrawable sixteenTile2;
    private static BitmapDrawable twentyFiveTile18;
    private static RadioButton levelRadio9;
    private static BitmapDrawable eightTile5;
    private static BitmapDrawable sixteenTile3;
    private static BitmapDrawable twentyFiveTile19;
    private static RadioButton levelRadio10;
    private static BitmapDrawable eightTile6;
    private static BitmapDrawable sixteenTile4;
    private static BitmapDrawable twentyFiveTile20;
    /**
     * Found in onCreate; only its height is read, converted through pxToDp, as one of the terms
     * the setup methods subtract when they work out availableHeight.
     */
    private static LinearLayout headerLayout;
    private static BitmapDrawable eightTile7;
    private static BitmapDrawable sixteenTile5;
    private static BitmapDrawable twentyFiveTile21;
    private static RelativeLayout replayLayout;
    //10 pieces
    private static BitmapDrawable tenTile0;
    private static BitmapDrawable sixteenTile6;
    private static BitmapDrawable twentyFiveTile22;
    private static RelativeLayout bottomBarLayout;
    /**
     * tenTile0..tenTile9 come from Grid2x5PuzzleTask, two tiles per row over five rows, with tile
     * i at column i % 2 and row i / 2.
     */
    private static BitmapDrawable tenTile1;
    private static BitmapDrawable sixteenTile7;
    private static BitmapDrawable twentyFiveTile23;
    /**
     * Boxed Float, unboxed by Math.round in fit mode. A null value throws NullPointerException
     * there.
     *
     * These are boxed Floats. populateGrid unboxes them, so both must be set before it runs.
     */
    private static Float screenHeight;
    private static BitmapDrawable tenTile2;
    private static BitmapDrawable sixteenTile8;
    private static BitmapDrawable twentyFiveTile24;
    /**
     * Free height for the board in dp, rewritten on every rebuild by the setup methods. In fill
     * mode it starts from round(aspectRatio * columnCount) rather than the screen height, so it
     * goes negative whenever that value is smaller than the bar terms, for example 300 - 360 =
     * -60.
     */
    private static int availableHeight;
    private static BitmapDrawable tenTile3;
    private static BitmapDrawable sixteenTile9;
    /**
     * pickRequestCode1..pickRequestCode10 tie each picker launch to one grid size:
     * startImagePicker sends the code for the chosen size, and onActivityResult maps it back, 1 to
     * the 2x2 CutImageTask, 2 to 2x3, 3 to 2x4, 4 to 2x5, 5 to 3x3 and Default, 6 to 3x4, 7 to
     * 3x5, 8 to 4x4, 9 to 4x5 and 10 to 5x5. The ten values must stay distinct for that mapping to
     * work.
     */
    static int pickRequestCode1 = 1;
    private static HorizontalScrollView scrollView;
    private static BitmapDrawable tenTile4;
    private static BitmapDrawable sixteenTile10;
    static int pickRequestCode2 = 2;
    /**
     * Screen width in pixels from the display metrics, read once in onCreate. Fit mode divides it
     * by the column count for the tile width and multiplies it by aspectRatio over the row count
     * for the tile height, so fit tiles always span the whole screen width whatever the grid's own
     * measured size.
     */
    private static int gridAreaWidth;
    private static BitmapDrawable tenTile5;
    private static BitmapDrawable sixteenTile11;
    static int pickRequestCode3 = 3;
    private static String selectedLevel;
    private static BitmapDrawable tenTile6;
    private static BitmapDrawable sixteenTile12;
    static int pickRequestCode4 = 4;
    private static AppLovinAdView adView;
    private static BitmapDrawable tenTile7;
    private static BitmapDrawable sixteenTile13;
    static int pickRequestCode5 = 5;
    static InterstitialAd googleAd;
    private static BitmapDrawable tenTile8;
    private static BitmapDrawable sixteenTile14;
    static int pickRequestCode6 = 6;
    private static BitmapDrawable tenTile9;
    private static BitmapDrawable sixteenTile15;
    static int pickRequestCode7 = 7;
    //9 pieces
    private static BitmapDrawable nineTile0;
    private static BitmapDrawable twentyTile0;
    static int pickRequestCode8 = 8;
    /**
     * nineTile0..nineTile8 come from Grid3x3PuzzleTask, which serves both the H3x3 setting and the
     * Default setting; tile i is column i % 3 and row i / 3.
     */
    private static BitmapDrawable nineTile1;
    private static BitmapDrawable twentyTile1;
    static int pickRequestCode9 = 9;
    private static BitmapDrawable nineTile2;
    private static BitmapDrawable twentyTile2;
    static int pickRequestCode10 = 10;
    private static BitmapDrawable nineTile3;
    private static BitmapDrawable twentyTile3;
    /*set tile codes*/
    private static String[] tileCodes;
    private static BitmapDrawable nineTile4;
    private static BitmapDrawable twentyTile4;
    private static RelativeLayout rootLayout;
    private static BitmapDrawable nineTile5;
    private static BitmapDrawable twentyTile5;
    private static Button backButton;
    private static BitmapDrawable nineTile6;
    private static BitmapDrawable twentyTile6;
    /*layout for TileGridAdapter*/
    private static GestureDetectNewView1 gestureGridView;
    private static BitmapDrawable nineTile7;
    private static BitmapDrawable twentyTile7;
    /**
     * Created in onCreate on the main thread, so it posts to the main Looper. The solved branch of
     * swapTiles clears every callback and message queued on it.
     */
    private static Handler handler;
    private static BitmapDrawable nineTile8;
    private static BitmapDrawable twentyTile8;
    private static Dialog resultDialog;
    private static BitmapDrawable pieceDrawable1;
    private static BitmapDrawable twentyTile9;
    private static Dialog levelDialog;
    private static BitmapDrawable pieceDrawable2;
    private static BitmapDrawable twentyTile10;
    private static MediaPlayer soundEffectPlayer;
    private static int totalPieces = 3 * 3;
    private Bitmap[] tilesSixteen;
    private Bitmap[] tilesTwenty;
    private Bitmap[] tilesTwentyFive;
    ListView listView;
    private int imageWidth;
    private int imageHeight;
    private Dialog optionsDialog;
    int version;
    private Bitmap[] tilesFour;
    private Bitmap[] tilesSix;
    private Bitmap[] tilesEight;
    private Bitmap[] tilesTen;
    private Bitmap[] tilesNine;
    private Bitmap[] tilesTwelve;
    private Bitmap[] tilesFifteen;
    String libraryUrl = "http://puzzles.example/puzzle/library/fetch.php";
    String versionUrl = "http://puzzles.example/puzzle/PuzzleCreator/fetchversion.php";
    /**
     * Cells per row in movePiece. The row tests there take totalTiles - rowCount2 as the start of
     * the bottom row, so the two values must change together.
     *
     * rowCount2 is used as the grid's column count and columnCount2 as its row count. Both stay at
     * 3 until a size setting is chosen.
     *
     * rowCount2 and columnCount2 hold the grid size picked by applyGridPreset, starting at 3 x 3.
     */
    private static int rowCount2 = 3;
    /**
     * Cell count for movePiece, here 3 rows of 3.
     *
     * Tile count for the chosen size; the default matches the 3x3 setting.
     *
     * This is computed once at class load (3 * 3 = 9). Every place that changes rowCount2 or
     * columnCount2 must also recompute it, as applyGridPreset does.
     *
     * This must stay equal to rowCount2 * columnCount2. The defaults describe a 3x3 board of 9
     * tiles until a size is picked.
     */
    private static int totalTiles = 3 * 3;
    // tiles of the 4x4 grid
    // tiles of the 4x5 grid
    private static BitmapDrawable placeholderDrawable, set25Tile0, previewDrawable2, previewDrawable3, set15Tile0, set15Tile1, set15Tile2, set15Tile3, set15Tile4, set15Tile5, set15Tile6, set15Tile7, set15Tile8, set15Tile9, set15Tile10, set15Tile11, set15Tile12, set15Tile13, set15Tile14, set16Tile0, set16Tile1, set16Tile2, set16Tile3, set16Tile4, set16Tile5, set16Tile6, set16Tile7, set16Tile8, set16Tile10, set16Tile11, set16Tile12, set16Tile13, set16Tile14, set16Tile15, set20Tile0, set20Tile1, set20Tile4, set20Tile5, set20Tile6, set20Tile7, set20Tile8, set20Tile9, set20Tile10, set20Tile11, set20Tile12, set20Tile13, set20Tile14, set20Tile15, set20Tile16, set20Tile17, set20Tile18, set20Tile19, set25Tile1, set25Tile2, set25Tile3, set25Tile4, set25Tile5, set25Tile6, set25Tile7, set25Tile8, set25Tile9, set25Tile10, set25Tile11, set25Tile12, set25Tile13, set25Tile14, set25Tile15, set25Tile16, set25Tile17, set25Tile18, set25Tile19, set25Tile20, set25Tile21, set25Tile22, set25Tile23, set25Tile24;
    /**
     * Text form of moveCount, written by movePiece just before the number is put into
     * moveCountView.
     */
    public static String moveCountText;
    /**
     * Shows the move count; every path that resets moveCount also writes "0" here, so the label
     * and the counter stay equal.
     */
    public static TextView moveCountView;
    /**
     * Interstitial ad requested by loadAd in onCreate and again whenever a game-over button is
     * pressed. showInterstitialAd shows it only when isLoaded() reports a finished load, so an ad
     * that has not arrived is simply skipped.
     */
    static InterstitialAd interstitialAd;
    /**
     * Played by movePiece after each accepted swap; created once in onCreate from a raw resource
     * and restarted on every move.
     */
    public static MediaPlayer moveSound;
    /**
     * The scrolling strip of size buttons. applyGridPreset scrolls it after a short delay so the
     * preset's button is in view: by 100 px for Default, by 200 px for the middle sizes, and fully
     * to the right end for 3x5 and larger.
     */
    private static HorizontalScrollView horizontalScrollView;
    /**
     * Reused as the library browser: showLibraryDialog sets its content each time it opens, and
     * ImageDownloadTask dismisses it once a downloaded image has been handed to a cut task.
     */
    private Dialog cutDialog;
    /**
     * Holds no image in this class's code; swapTiles calls performClick on it when the puzzle is
     * solved, which runs whatever click listener it carries, and this class attaches none.
     */
    private static ImageView hiddenImageView;
    private static Button replayButton;
    private static BitmapDrawable tile12Piece5;
    private static BitmapDrawable gridBackground;
    private static TextView timeTakenText;
    /**
     * Shows the whole sourceImage so the player can compare it with the board; the rr2 view opens
     * it only while an image is loaded.
     */
    private static Dialog previewDialog;
    /**
     * Game-over dialog whose content is set again on each win in swapTiles. It cannot be cancelled
     * by touch or by back, because back is routed to its OK button.
     */
    private static Dialog gameOverDialog;
    /**
     * Placeholder shown while no image is loaded. Each cut task hides it when its board is ready,
     * and the game-over OK button shows it again after clearing the image.
     */
    private static RelativeLayout loadingLayout;
    /**
     * Shows the points of the last solved board, written as "Points : " followed by the score in
     * swapTiles.
     */
    public static TextView scoreText;
    /**
     * Name of the grid size: "Default" or one of "H2x2" to "H5x5". onCreate loads it from the
     * HowmaycutName preferences, the size RadioGroup listener replaces it with the checked
     * button's tag, and applyGridPreset and startImagePicker compare it against those names. A
     * value that matches none of them leaves the counts unchanged and launches no picker.
     */
    private static String cutSetting;
    /**
     * Loading spinner shared by every LibraryFetchTask started from the currently open library
     * dialog; showLibraryDialog creates a new one each time the dialog opens.
     */
    private LoadingDialog loadingDialog;
    /**
     * Beep played once, right after the game-over dialog is shown.
     */
    public static MediaPlayer beepPlayer;
    /**
     * Game clock. Each cut task sets its base to the current elapsedRealtime and starts it, so
     * swapTiles can take the elapsed milliseconds as elapsedRealtime minus the base. It stops on a
     * win and restarts from zero on replay.
     */
    public static Chronometer gameTimer;
    /**
     * Row count of the board, while rowCount2 is the column count. initCellSize divides the grid
     * height by it, and every size path sets it together with rowCount2 and totalTiles.
     */
    private static int columnCount2 =3;
    /**
     * Must be set before any of the tasks runs. Each doInBackground reads it with no null check.
     *
     * This is written by ImageDownloadTask on a background thread and then read by the cutting
     * tasks. It is static, so the last download wins for every task.
     */
    public static Bitmap sourceImage;//Cut from this biggest bitmap
    //selecting library image with specific category and keyword
    String fetchUrl = "http://puzzle-library.example/puzzle/library/fetch.php";
    /**
     * The ten size buttons. Each board rebuild tests them one after another and calls the setup
     * method of whichever is checked, so the checked button must match the size whose tiles were
     * cut. startImagePicker and applyGridPreset check them, and the download task reads them to
     * choose the size.
     */
    private static RadioButton radio2x2;
    private static RadioButton radio2x3;
    private static RadioButton radio2x4;
    private static RadioButton radio2x5;
    private static RadioButton radio3x3;
    private static RadioButton radio3x4;
    private static RadioButton radio3x5;
    private static RadioButton radio4x4;
    private static RadioButton radio4x5;
    private static RadioButton radio5x5;
    /**
     * Holds the twelve 3x4 cuts in row-major order, three per row; tile12Piece0..tile12Piece11
     * wrap these bitmaps and are what setupTileGridTwelve reads.
     */
    private Bitmap[] twelvePieces;
    /**
     * The fifteen 3x5 cuts in row-major order, three per row over five rows;
     * set15Tile0..set15Tile14 wrap them for loadTileSet15.
     */
    private Bitmap[] extraPieces;
    /**
     * piece0Drawable..piece3Drawable wrap the four quarters from CutImageTask in the order
     * top-left, top-right, bottom-left, bottom-right; populateGrid maps tile codes "0" to "3" onto
     * them in that order.
     */
    private static BitmapDrawable piece0Drawable;
    private static BitmapDrawable piece1Drawable;
    private static BitmapDrawable piece2Drawable;
    private static BitmapDrawable piece3Drawable;
    private static BitmapDrawable scaledDrawable9;
    /**
     * The twenty-five 5x5 cuts, five per row; set25Tile0..set25Tile24 wrap them for loadTileSet25.
     */
    private Bitmap[] pieces;
    /**
     * The nine 3x3 cuts, three per row; nineTile0..nineTile8 wrap them for setupTileGridNine.
     */
    private Bitmap[] ninePieces;
    /**
     * Number of earlier starts, read from the startnum preference in ImageLoadTask.onPreExecute
     * and written back plus one in its onPostExecute; the rating prompt appears when it reads 2.
     */
    int startCount;
    private static BitmapDrawable set16Tile9;
    private static BitmapDrawable set20Tile2;
    private static BitmapDrawable set20Tile3;
    private static BitmapDrawable auxTileDrawable;
    private static BitmapDrawable auxPieceDrawable;
    /**
     * pieces16 holds the 4x4 cuts and pieces20 the 4x5 cuts, both four tiles per row, with four
     * and five rows respectively.
     */
    private Bitmap[] pieces16, pieces20;
    private static BitmapDrawable imageDrawable;
    private static BitmapDrawable pieceDrawable;
    /**
     * tile12Piece0..tile12Piece11 come from Grid3x4PuzzleTask; index i is column i % 3 and row i /
     * 3, so a code equal to its position means that tile sits where it was cut from.
     */
    private static BitmapDrawable tile12Piece0;
    private static BitmapDrawable tile12Piece1;
    private static BitmapDrawable tile12Piece2;
    private static BitmapDrawable tile12Piece3;
    private static BitmapDrawable tile12Piece4;
    private static BitmapDrawable tile12Piece6;
    private static BitmapDrawable tile12Piece7;
    private static BitmapDrawable tile12Piece8;
    private static BitmapDrawable tile12Piece9;
    private static BitmapDrawable tile12Piece10;
    private static BitmapDrawable tile12Piece11;
    /**
     * Holds the six 2x3 cuts, while tenPieces holds the ten 2x5 cuts. Each array is replaced whole
     * on every run.
     */
    private Bitmap[] sixPieces;
    /**
     * The eight 2x4 cuts, two per row over four rows; eightTile0..eightTile7 wrap them.
     */
    private Bitmap[] eightPieces;
    private Bitmap[] tenPieces;
    private static BitmapDrawable piece4Drawable;
    private static BitmapDrawable piece5Drawable;
    private static BitmapDrawable piece6Drawable;
    private static BitmapDrawable piece7Drawable;
    private static BitmapDrawable piece8Drawable;
    private static BitmapDrawable piece9Drawable;
    private static BitmapDrawable piece10Drawable;
    private static BitmapDrawable piece11Drawable;
    private static BitmapDrawable piece12Drawable;
    private static BitmapDrawable piece13Drawable;
    private static BitmapDrawable piece14Drawable;
    private static BitmapDrawable piece15Drawable;
    private static BitmapDrawable piece16Drawable;
    private static BitmapDrawable piece17Drawable;
    private static BitmapDrawable piece18Drawable;
    private static BitmapDrawable piece19Drawable;
    private static BitmapDrawable piece20Drawable;
    private static BitmapDrawable piece21Drawable;
    private static BitmapDrawable piece22Drawable;
    private static BitmapDrawable piece23Drawable;
    private static BitmapDrawable piece24Drawable;
    private static BitmapDrawable piece25Drawable;
    /**
     * The four 2x2 quarters cut by CutImageTask, indexed row by row.
     */
    private Bitmap[] fourPieces;

    /**
     * Wires up the play screen: finds the views into static fields, creates the dialogs, sounds
     * and interstitial, records the screen size, restores the saved grid size and starts
     * ImageLoadTask for the rating prompt. No board is built here; that waits until an image
     * arrives from the picker or the library.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_play);
        // Stored first so the static helpers that need an Activity, the picker launch, the replay
        // rebuild and the AppLovin start, can reach this instance from the moment the screen
        // exists.
        activity = this;
        hiddenImageView = (ImageView) findViewById(R.id.hiddenimage);
        autoFitRadio = (RadioButton) findViewById(R.id.fitbtn);
        // Checked before any board is built, so the first board uses fit sizing unless the player
        // switches to fill.
        autoFitRadio.setChecked(true);
        fillRadio = (RadioButton) findViewById(R.id.fillbtn);
        headerLayout = (LinearLayout) findViewById(R.id.r1);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.scorelayout);
        loadingLayout = (RelativeLayout) findViewById(R.id.pluslayout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.sizescroll);
        radio2x2 = (RadioButton) findViewById(R.id.h2x2);
        radio2x3 = (RadioButton) findViewById(R.id.h2x3);
        radio2x4 = (RadioButton) findViewById(R.id.h2x4);
        radio2x5 = (RadioButton) findViewById(R.id.h2x5);
        radio3x3 = (RadioButton) findViewById(R.id.h3x3);
        radio3x4 = (RadioButton) findViewById(R.id.h3x4);
        radio3x5 = (RadioButton) findViewById(R.id.h3x5);
        radio4x4 = (RadioButton) findViewById(R.id.h4x4);
        radio4x5 = (RadioButton) findViewById(R.id.h4x5);
        radio5x5 = (RadioButton) findViewById(R.id.h5x5);
        gameTimer = findViewById(R.id.chronometer);
        scoreText = findViewById(R.id.scoretext);
        moveCountView = (TextView) findViewById(R.id.steps);
        // Created here on the main thread, so the handler is bound to the main Looper.
        handler = new Handler();
        cutDialog = new Dialog(this, R.style.DialogThemewithstatusbar);
        previewDialog = new Dialog(this);
        gameOverDialog = new Dialog(this, R.style.DialogThemee);
        moveSound = MediaPlayer.create(this, R.raw.puzzlestepsound);
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        // Loading starts right away so that an ad may be ready by the time the first board is
        // solved.
        interstitialAd = new InterstitialAd(this);
        loadAd();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen height in dp, screen width in px.
        screenHeight = displayMetrics.heightPixels / getResources().getDisplayMetrics().density;
        gridAreaWidth = displayMetrics.widthPixels;

        // The size last used for a library picture; each size button's tag names its setting.
        cutSetting = getSharedPreferences("HowmaycutName", MODE_PRIVATE).getString("Howmanycut", "Default");
        // Runs before the size listener below is attached, so the setChecked calls inside
        // applyGridPreset cannot overwrite cutSetting with a button tag. It needs the radio
        // buttons and horizontalScrollView found above, which is why it comes after those lookups.
        applyGridPreset();
        RadioGroup sizeGroup = (RadioGroup) findViewById(R.id.sizegroup);
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only cutSetting changes here; the grid counts are updated later, when a picker
                // is launched from this setting or a library image arrives. The tag therefore has
                // to be one of the names applyGridPreset and startImagePicker test for.
                cutSetting = (String) findViewById(checkedId).getTag();
            }
        });
        // Starts the gallery picker for the size named in cutSetting; the result comes back
        // through onActivityResult.
        findViewById(R.id.plusbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImagePicker();
            }
        });
        // Opens the library browser; a picked library image is cut at the size whose radio button
        // is checked when its download finishes.
        findViewById(R.id.librarybtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLibraryDialog();
            }
        });
        findViewById(R.id.rr2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sourceImage is static, so this check sees an image loaded by either path, picker
                // or library, and the preview only opens when there is one to show.
                if (sourceImage == null) {
                    Toast.makeText(NewPlayActivity.this, "Select image first", Toast.LENGTH_SHORT).show();
                } else {
                    showPreviewDialog();
                }
            }
        });
        // ImageLoadTask does no background work; it runs only to count app starts and possibly ask
        // for a rating.
        new ImageLoadTask().execute();
    }

    // Board of 2 columns and 3 rows
    private static void setupTileGridSix(Context context)
    {

        // Builds one ImageView per tileCodes entry from the 2x3 tile set, then installs a
        // TileGridAdapter sized for the checked display mode. tileCodes and the radio buttons must be
        // set first. The tile drawables must be set for every index that appears. aspectRatio and
        // screenHeight are boxed Floats and throw NullPointerException on unboxing if they are
        // null.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        // Each tileCodes entry names a tile by its index as a decimal string, and tileCodes order becomes
        // the board order. An entry that matches no index still adds an ImageView, with no image,
        // so later positions stay aligned. A null entry throws NullPointerException from equals.
        for (int x = 0; x < tileCodes.length; x++) {
            ImageView imageView = new ImageView(context);
            // setStateListAnimator exists only from API 21 on, hence the version check; clearing
            // it removes any state-driven animation from each tile view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                imageView.setStateListAnimator(null);
            }
            if (tileCodes[x].equals("0"))
            {
                imageView.setImageBitmap(sixTile0.getBitmap());
            }
            else if (tileCodes[x].equals("1"))
            {
                imageView.setImageBitmap(sixTile1.getBitmap());
            }
            else if (tileCodes[x].equals("2"))
            {
                imageView.setImageBitmap(sixTile2.getBitmap());
            }
            else if (tileCodes[x].equals("3"))
            {
                imageView.setImageBitmap(sixTile3.getBitmap());
            }
            else if (tileCodes[x].equals("4"))
            {
                imageView.setImageBitmap(sixTile4.getBitmap());
            }
            else if (tileCodes[x].equals("5"))
            {
                imageView.setImageBitmap(sixTile5.getBitmap());
            }
            imageViews.add(imageView);
        }

        // Fit mode sizes the tiles from the screen width; the other mode uses the stored display size
        if (autoFitRadio.isChecked()) {

            // The assignment inside the condition runs before the comparison, so availableHeight is
            // updated whichever branch follows. It is the screen height minus the pxToDp values of
            // the status bar height, the headerLayout height and two bottomBarLayout heights.
            // View.getHeight() returns 0 until layout has run, so before that only the status bar
            // term is subtracted.
            if (Math.round(Float.valueOf((aspectRatio * columnCount))) > (availableHeight = Math.round(screenHeight) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context ,headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()))))
            {
                // In fit mode a tile is gridAreaWidth / 2 wide and gridAreaWidth * aspectRatio / 3
                // high. For example, 1080 px and a ratio of 1.5 give tiles of 540 by 540.
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 2.0F, gridAreaWidth * aspectRatio / 3.0F));
            }
            else
            {
                // Both branches pass the same tile sizes, so in fit mode the comparison changes
                // only availableHeight, through the assignment inside its condition.
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 2.0F, gridAreaWidth * aspectRatio / 3.0F));
            }
        }

        // Tested separately from autoFitRadio, so if neither button is checked no new adapter is
        // installed and the previous board stays on screen.
        if (fillRadio.isChecked()) {

            // Here availableHeight starts from round(aspectRatio * columnCount) rather than the
            // screen height, then subtracts the same status bar and layout terms. For example, 1.5
            // * 600 = 900, and 900 minus 300 of header terms gives 600.
            availableHeight = Math.round(Float.valueOf((aspectRatio * columnCount))) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()));

            // columnCount and rowCount go to the adapter unchanged, so in this mode tile size
            // does not follow the screen width.
            gestureGridView.setAdapter(new TileGridAdapter(imageViews, columnCount,rowCount));
        }

    }

    // Board of 2 columns and 4 rows
    private static void setupTileGridEight(Context context)
    {
        // Builds the 2-column, 4-row board the same way setupTileGridSix builds the 2x3 one, from
        // eightTile0..eightTile7. Fit tiles are gridAreaWidth / 2 wide by gridAreaWidth *
        // aspectRatio / 4 high; for 1080 px and a ratio of 1.6 that is 540 by 432.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < tileCodes.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                imageView.setStateListAnimator(null);
            }
            if (tileCodes[x].equals("0"))
            {
                imageView.setImageBitmap(eightTile0.getBitmap());
            }
            else if (tileCodes[x].equals("1"))
            {
                imageView.setImageBitmap(eightTile1.getBitmap());
            }
            else if (tileCodes[x].equals("2"))
            {
                imageView.setImageBitmap(eightTile2.getBitmap());
            }
            else if (tileCodes[x].equals("3"))
            {
                imageView.setImageBitmap(eightTile3.getBitmap());
            }
            else if (tileCodes[x].equals("4"))
            {
                imageView.setImageBitmap(eightTile4.getBitmap());
            }
            else if (tileCodes[x].equals("5"))
            {
                imageView.setImageBitmap(eightTile5.getBitmap());
            }
            else if (tileCodes[x].equals("6"))
            {
                imageView.setImageBitmap(eightTile6.getBitmap());
            }
            else if (tileCodes[x].equals("7"))
            {
                imageView.setImageBitmap(eightTile7.getBitmap());
            }

            imageViews.add(imageView);
        }

        if (autoFitRadio.isChecked()) {

            // aspectRatio * columnCount is the height a measured cell would need to keep the
            // image's shape; for example 360 px wide cells and a ratio of 1.5 give 540.
            if (Math.round(Float.valueOf((aspectRatio * columnCount))) > (availableHeight = Math.round(screenHeight) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context ,headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()))))
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 2.0F, gridAreaWidth * aspectRatio / 4.0F));
            }
            else
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 2.0F, gridAreaWidth * aspectRatio / 4.0F));
            }
        }

        if (fillRadio.isChecked()) {

            availableHeight = Math.round(Float.valueOf((aspectRatio * columnCount))) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()));

            // If initCellSize's layout callback has not yet run, columnCount and rowCount still
            // hold the previous board's cell size, or 0 on the very first board, and those are the
            // sizes this adapter receives.
            gestureGridView.setAdapter(new TileGridAdapter(imageViews, columnCount,rowCount));
        }

    }


    // Board of 2 columns and 5 rows
    private static void setupTileGridTen(Context context)
    {
        // Builds the 2-column, 5-row board from tenTile0..tenTile9. Fit tiles are gridAreaWidth /
        // 2 wide and gridAreaWidth * aspectRatio / 5 high, so 1080 px at a ratio of 2.0 gives 540
        // by 432.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < tileCodes.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                imageView.setStateListAnimator(null);
            }
            if (tileCodes[x].equals("0"))
            {
                imageView.setImageBitmap(tenTile0.getBitmap());
            }
            else if (tileCodes[x].equals("1"))
            {
                imageView.setImageBitmap(tenTile1.getBitmap());
            }
            else if (tileCodes[x].equals("2"))
            {
                imageView.setImageBitmap(tenTile2.getBitmap());
            }
            else if (tileCodes[x].equals("3"))
            {
                imageView.setImageBitmap(tenTile3.getBitmap());
            }
            else if (tileCodes[x].equals("4"))
            {
                imageView.setImageBitmap(tenTile4.getBitmap());
            }
            else if (tileCodes[x].equals("5"))
            {
                imageView.setImageBitmap(tenTile5.getBitmap());
            }
            else if (tileCodes[x].equals("6"))
            {
                imageView.setImageBitmap(tenTile6.getBitmap());
            }
            else if (tileCodes[x].equals("7"))
            {
                imageView.setImageBitmap(tenTile7.getBitmap());
            }
            else if (tileCodes[x].equals("8"))
            {
                imageView.setImageBitmap(tenTile8.getBitmap());
            }
            else if (tileCodes[x].equals("9"))
            {
                imageView.setImageBitmap(tenTile9.getBitmap());
            }
            imageViews.add(imageView);
        }

        if (autoFitRadio.isChecked()) {

            // The two sides of this test use different units: the left is a pixel height from the
            // measured cell width, the right is built from screenHeight and pxToDp terms, all in
            // dp.
            if (Math.round(Float.valueOf((aspectRatio * columnCount))) > (availableHeight = Math.round(screenHeight) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context ,headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()))))
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 2.0F, gridAreaWidth * aspectRatio / 5.0F));
            }
            else
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 2.0F, gridAreaWidth * aspectRatio / 5.0F));
            }
        }

        if (fillRadio.isChecked()) {

            availableHeight = Math.round(Float.valueOf((aspectRatio * columnCount))) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()));

            gestureGridView.setAdapter(new TileGridAdapter(imageViews, columnCount,rowCount));
        }

    }


    // Board of 3 columns and 3 rows
    private static void setupTileGridNine(Context context)
    {

        // Builds the 3x3 board from nineTile0..nineTile8, used for both the H3x3 and the Default
        // setting. Fit tiles are gridAreaWidth / 3 wide and gridAreaWidth * aspectRatio / 3 high,
        // so 1080 px at a ratio of 1.0 gives 360 by 360.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < tileCodes.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                imageView.setStateListAnimator(null);
            }
            if (tileCodes[x].equals("0"))
            {
                imageView.setImageBitmap(nineTile0.getBitmap());
            }
            else if (tileCodes[x].equals("1"))
            {
                imageView.setImageBitmap( nineTile1.getBitmap());
            }
            else if (tileCodes[x].equals("2"))
            {
                imageView.setImageBitmap( nineTile2.getBitmap());
            }
            else if (tileCodes[x].equals("3"))
            {
                imageView.setImageBitmap(nineTile3.getBitmap());
            }
            else if (tileCodes[x].equals("4"))
            {
                imageView.setImageBitmap(nineTile4.getBitmap());
            }
            else if (tileCodes[x].equals("5"))
            {
                imageView.setImageBitmap(nineTile5.getBitmap());
            }
            else if (tileCodes[x].equals("6"))
            {
                imageView.setImageBitmap( nineTile6.getBitmap());
            }
            else if (tileCodes[x].equals("7"))
            {
                imageView.setImageBitmap(nineTile7.getBitmap());
            }
            else if (tileCodes[x].equals("8"))
            {
                imageView.setImageBitmap(nineTile8.getBitmap());
            }

            imageViews.add(imageView);
        }

        if (autoFitRadio.isChecked()) {

            if (Math.round(Float.valueOf((aspectRatio * columnCount))) > (availableHeight = Math.round(screenHeight) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context ,headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()))))
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 3.0F, gridAreaWidth * aspectRatio / 3.0F));
            }
            else
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 3.0F, gridAreaWidth * aspectRatio / 3.0F));
            }
        }

        if (fillRadio.isChecked()) {

            availableHeight = Math.round(Float.valueOf((aspectRatio * columnCount))) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()));

            // Fill mode leaves aspectRatio out of the tile size; it appears only in the
            // availableHeight value computed just above.
            gestureGridView.setAdapter(new TileGridAdapter(imageViews, columnCount,rowCount));
        }

    }

    // Board of 3 columns and 4 rows
    private static void setupTileGridTwelve(Context context)
    {
        // Same steps as the 2x3 board, using the twelve tiles of Grid3x4PuzzleTask. In fit mode
        // tiles are gridAreaWidth / 3 wide and gridAreaWidth * aspectRatio / 4 high, so 1080 px and a ratio
        // of 1.2 give 360 by 324.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < tileCodes.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                imageView.setStateListAnimator(null);
            }
            if (tileCodes[x].equals("0"))
            {
                imageView.setImageBitmap(tile12Piece0.getBitmap());
            }
            else if (tileCodes[x].equals("1"))
            {
                imageView.setImageBitmap( tile12Piece1.getBitmap());
            }
            else if (tileCodes[x].equals("2"))
            {
                imageView.setImageBitmap(tile12Piece2.getBitmap());
            }
            else if (tileCodes[x].equals("3"))
            {
                imageView.setImageBitmap(tile12Piece3.getBitmap());
            }
            else if (tileCodes[x].equals("4"))
            {
                imageView.setImageBitmap(tile12Piece4.getBitmap());
            }
            else if (tileCodes[x].equals("5"))
            {
                imageView.setImageBitmap( tile12Piece5.getBitmap());
            }
            else if (tileCodes[x].equals("6"))
            {
                imageView.setImageBitmap(tile12Piece6.getBitmap());
            }
            else if (tileCodes[x].equals("7"))
            {
                imageView.setImageBitmap(tile12Piece7.getBitmap());
            }
            else if (tileCodes[x].equals("8"))
            {
                imageView.setImageBitmap(tile12Piece8.getBitmap());
            }
            else if (tileCodes[x].equals("9"))
            {
                imageView.setImageBitmap(tile12Piece9.getBitmap());
            }
            else if (tileCodes[x].equals("10"))
            {
                // equals compares whole strings, so code "10" reaches this branch and not the one
                // for "1"; the same holds for every two-digit code in the larger boards.
                imageView.setImageBitmap(tile12Piece10.getBitmap());
            }
            else if (tileCodes[x].equals("11"))
            {
                imageView.setImageBitmap(tile12Piece11.getBitmap());
            }
            imageViews.add(imageView);
        }

        if (autoFitRadio.isChecked()) {

            if (Math.round(Float.valueOf((aspectRatio * columnCount))) > (availableHeight = Math.round(screenHeight) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context ,headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()))))
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 3.0F, gridAreaWidth * aspectRatio / 4.0F));
            }
            else
            {
                gestureGridView.setAdapter(new TileGridAdapter(imageViews, gridAreaWidth / 3.0F, gridAreaWidth * aspectRatio / 4.0F));
            }
        }

        if (fillRadio.isChecked()) {

            availableHeight = Math.round(Float.valueOf((aspectRatio * columnCount))) - (pxToDp(context ,getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()) + pxToDp(context ,bottomBarLayout.getHeight()));

            gestureGridView.setAdapter(new TileGridAdapter(imageViews, columnCount,rowCount));
        }

    }

    /**
     * Builds the 3-column, 5-row board from set15Tile0..set15Tile14 in tileCodes order, then sizes
     * it like the other setup methods. Fit tiles are gridAreaWidth / 3 by gridAreaWidth *
     * aspectRatio / 5, so 1080 px and a ratio of 1.25 give 360 by 270. Math.round(columnCount *
     * aspectRatio) unboxes aspectRatio, so Grid3x5PuzzleTask must have set it first.
     */
    private static void loadTileSet15(Context context){

        // Read once; after setupGrid this length equals totalTiles, 15 for this size. A tileCodes
        // array from a different size would draw that many cells instead.
        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
            tileViews.add(tileView);
        }
        if (autoFitRadio.isChecked()) {
            // The assignment inside the test updates availableHeight whenever auto-fit is on,
            // whichever branch runs. It is screen height less the status bar, the header and the
            // bottom bar height twice, each passed through pxToDp.
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight())))) {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 3f, (gridAreaWidth * aspectRatio) / 5f));
            } else {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 3f, (gridAreaWidth * aspectRatio) / 5f));
            }
        }
        // Worked example for this mode: cells 360 px wide at a ratio of 1.25 give round(450) =
        // 450, and bar terms of 150 dp leave availableHeight at 300.
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()));
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    /**
     * Builds the 4x4 board from set16Tile0..set16Tile15. Fit tiles are gridAreaWidth / 4 by
     * gridAreaWidth * aspectRatio / 4, so 1080 px at a ratio of 1.0 gives 270 by 270.
     * Grid4x4PuzzleTask must have filled the set16 drawables, or getBitmap throws
     * NullPointerException.
     */
    private static void loadTileSet16(Context context) {

        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
                tileView.setImageBitmap(set16Tile9.getBitmap());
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
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight())))) {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 4f));
            } else {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 4f));
            }
        }
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()));
            // Here columnCount and rowCount are the measured cell sizes; a grid measured at 1080
            // by 1200 px gives 270 by 300 for four columns and four rows.
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    /**
     * Builds the 4-column, 5-row board from set20Tile0..set20Tile19. Fit tiles are gridAreaWidth /
     * 4 by gridAreaWidth * aspectRatio / 5, so 1080 px at a ratio of 1.5 gives 270 by 324.
     */
    private static void loadTileSet20(Context context) {

        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tileView.setStateListAnimator(null);
            }
            if (tileCodes[i].equals("0")) {
                tileView.setImageBitmap(set20Tile0.getBitmap());
            } else if (tileCodes[i].equals("1")) {
                tileView.setImageBitmap(set20Tile1.getBitmap());
            } else if (tileCodes[i].equals("2")) {
                tileView.setImageBitmap(set20Tile2.getBitmap());
            } else if (tileCodes[i].equals("3")) {
                tileView.setImageBitmap(set20Tile3.getBitmap());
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
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight())))) {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 5f));
            } else {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 4f, (gridAreaWidth * aspectRatio) / 5f));
            }
        }
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()));
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    /**
     * Builds the 5x5 board from set25Tile0..set25Tile24. Fit tiles are gridAreaWidth / 5 wide and
     * gridAreaWidth * aspectRatio / 5 high, so 1080 px at a ratio of 1.2 gives 216 by 259.2.
     */
    private static void loadTileSet25(Context context) {

        final int size = tileCodes.length;
        ArrayList<ImageView> tileViews = new ArrayList<>();
        // Runs on every rebuild, so each swap on a 5x5 board creates 25 new ImageViews and a new
        // adapter; the old ones are dropped.
        for (int i = 0; i < size; i++) {
            final ImageView tileView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tileView.setStateListAnimator(null);
            }
            if (tileCodes[i].equals("0")) {
                tileView.setImageBitmap(set25Tile0.getBitmap());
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
            if (Math.round(columnCount * aspectRatio) > (availableHeight = Math.round(screenHeight) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight())))) {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 5f, (gridAreaWidth * aspectRatio) / 5f));
            } else {
                gestureGridView.setAdapter(new TileGridAdapter(tileViews, gridAreaWidth / 5f, (gridAreaWidth * aspectRatio) / 5f));
            }
        }
        if (fillRadio.isChecked()) {
            availableHeight = Math.round(columnCount * aspectRatio) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()));
            gestureGridView.setAdapter(new TileGridAdapter(tileViews, columnCount, rowCount));
        }
    }

    /**
     * Applies one swipe to the cell at position, a row-major index on a board with rowCount2
     * columns and totalTiles cells, by trading that tile with its neighbour through swapTiles. The
     * branches classify the cell as corner, edge or interior and return early for a direction that
     * would leave the board, so those swipes play no sound and add no move. On 3x3: 0 is top-left,
     * 1 top middle, 2 top-right, 3 left column, 5 and 8 right column, 6 bottom-left, 7 bottom
     * middle and 4 interior.
     */
    public static void movePiece(final Context context, String direction, int position) {
        if (position == 0) {
            if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                // Up or left from the top-left corner would leave the board, so the method ends
                // here, before the sound and the move count.
                return;
            }
        } else if (position > 0 && position < NewPlayActivity.rowCount2 - 1) { // top row tiles less first and last tiles
            // On 2-column boards this branch can never be reached, since no index lies strictly
            // between 0 and 1; their top row is handled by the two corner branches alone.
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
            // This branch takes left-column cells after the top row and before the bottom row; the
            // bottom-left cell, totalTiles - rowCount2, is left for its own branch further down.
            // On 3x3 only cell 3 matches.
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else if (direction.equals("down")) {
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                return;
            }
        } else if (position % NewPlayActivity.rowCount2 == NewPlayActivity.rowCount2 - 1) { // right column tile
            // Every last-column cell below the top row lands here, the bottom-right one included,
            // so the down case has to test for the bottom row itself.
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("left")) {
                swapTiles(context, position, -1);
            } else if (direction.equals("down")) {
                // totalTiles - rowCount2 - 1 is the last index above the bottom row; on 3x3 it is
                // 5, so cell 8 returns here while cell 5 swaps with cell 8.
                if (position > NewPlayActivity.totalTiles - NewPlayActivity.rowCount2 - 1) {
                    return;
                }
                swapTiles(context, position, NewPlayActivity.rowCount2);
            } else {
                return;
            }
        } else if (position == NewPlayActivity.totalTiles - NewPlayActivity.rowCount2) {
            // Bottom-left corner, 6 on 3x3: only up and right stay on the board.
            if (direction.equals("up")) {
                swapTiles(context, position, -NewPlayActivity.rowCount2);
            } else if (direction.equals("right")) {
                swapTiles(context, position, 1);
            } else {
                return;
            }
        } else if (position < NewPlayActivity.totalTiles - 1 && position > NewPlayActivity.totalTiles - NewPlayActivity.rowCount2) {
            // Bottom row between the corners, 7 on 3x3: down is refused because there is no row
            // below.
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
            // Interior cell: up, left and right are matched by name, and any other direction
            // string, not only "down", swaps with the cell below.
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
        // Reached only after a swap, so the sound and count record accepted moves. On a winning
        // move swapTiles has already shown the game-over dialog and reshuffled tileCodes before
        // this increment runs.
        moveSound.start();
        // Pre-increment, so the stored text and the displayed number already include this move.
        moveCountText = Integer.toString(++moveCount);
        moveCountView.setText(String.valueOf(moveCountText));
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels. getIdentifier returns 0 when no
     * such resource exists, and the method then returns 0, so the status bar term simply drops out
     * of the height sums.
     */
    private static int getStatusBarHeight(final Context context) {
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Reports whether every position holds the code equal to its own index, that is, tileCodes
     * reads "0", "1", "2" and so on in order. The loop stops at the first mismatch; an empty
     * tileCodes returns false because solved starts false and the loop never runs, and a null
     * entry throws NullPointerException from equals.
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
     * Starts a fresh interstitial load with a default request; showInterstitialAd can show the ad
     * only once this load has finished.
     */
    private static void loadAd() {
        final AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Turns cutDialog into a full-screen library browser: each category button and each change of
     * the search text starts a LibraryFetchTask that posts that term to fetchUrl and fills the
     * grid with the results. Choosing a result is handled by LibraryAdapter, whose download task
     * closes this dialog.
     */
    private void showLibraryDialog() {

        // setContentView inflates the layout again on each opening, so the views found below and
        // their listeners are new every time.
        cutDialog.setContentView(R.layout.librarydialog);
        cutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cutDialog.getWindow().setGravity(Gravity.CENTER);
        Window window = cutDialog.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint its own status bar color, which
        // the next call sets on API 21 and up.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.brightgreen));
        }
        View decorView = window.getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons over the bright green
        // bar; the platform honours it from API 23.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Replaces the transparent ColorDrawable set a few lines earlier with a color resource,
        // and the MATCH_PARENT layout and top gravity that follow override the centered gravity
        // set above.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);

        // A fresh LoadingDialog per opening, shared by every fetch started from this dialog.
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        final SearchView searchView = (SearchView) cutDialog.findViewById(R.id.sv);
        final GridView gridView = (GridView) cutDialog.findViewById(R.id.lv);
        RadioGroup radioGroup = (RadioGroup) cutDialog.findViewById(R.id.radioGroup);
        final RadioButton natureButton = (RadioButton) cutDialog.findViewById(R.id.Nature);
        final RadioButton animalButton = (RadioButton) cutDialog.findViewById(R.id.Animal);
        final RadioButton babyButton = (RadioButton) cutDialog.findViewById(R.id.Baby);
        // Checked before the listener is attached, so it starts no fetch; the first list comes
        // from the setQuery call below.
        natureButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Three separate tests; with the buttons in one RadioGroup only the newly checked
                // one is on, so one fetch starts per change of category.
                if (animalButton.isChecked()) {
                    new LibraryFetchTask(NewPlayActivity.this, fetchUrl, "Animal", gridView, loadingDialog).execute();
                }
                if (natureButton.isChecked()) {
                    new LibraryFetchTask(NewPlayActivity.this, fetchUrl, "Nature", gridView, loadingDialog).execute();
                }
                if (babyButton.isChecked()) {
                    new LibraryFetchTask(NewPlayActivity.this, fetchUrl, "Baby", gridView, loadingDialog).execute();
                }

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new LibraryFetchTask(NewPlayActivity.this, fetchUrl, query, gridView, loadingDialog).execute();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Fires on every edit, so typing a word starts one fetch per keystroke. Each fetch
                // clears the grid and starts a parse, and whichever parse finishes last decides
                // what the grid shows.
                new LibraryFetchTask(NewPlayActivity.this, fetchUrl, newText, gridView, loadingDialog).execute();
                return false;
            }

        });
        // setQuery changes the text, which calls onQueryTextChange, so opening the dialog fetches
        // the Nature category; false means no submit is fired.
        searchView.setQuery( "Nature",false);

        cutDialog.show();
        // Set after show() and still applied, letting a tap outside the window close the browser.
        cutDialog.setCanceledOnTouchOutside(true);
    }
    //show large image
    private void showPreviewDialog() {
        previewDialog.setContentView(R.layout.previewpopup);
        ImageView imageView = (ImageView) previewDialog.findViewById(R.id.imageview);
        ImageView okbtn = (ImageView) previewDialog.findViewById(R.id.closebtn);

        // Reads the static sourceImage at the moment the dialog opens; the click handler in
        // onCreate calls this only when it is non-null.
        imageView.setImageBitmap(sourceImage);

        okbtn.setOnClickListener(new View.OnClickListener() {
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
     * Converts pixels to dp by dividing by the display density and adding 0.5 before truncating,
     * which rounds to the nearest whole dp for non-negative input. 100 px at density 2.75 is
     * 36.36, plus 0.5 is 36.86, giving 36; 110 px gives 40.5, then 40. 0 px, as from an unmeasured
     * view, gives 0.
     */
    public static int pxToDp(Context context, float valueInPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (valueInPx / metrics.density + 0.5f);
    }



    /**
     * Shuffles tileCodes in place with a Fisher-Yates pass: from the last index down to 1 it swaps
     * each slot with a random slot at or below it, so every ordering is equally likely. That
     * includes the solved order, 1 chance in 24 on a 2x2 board. Because moves swap any two
     * neighbours rather than slide into a gap, every ordering it produces can be solved.
     */
    private void shuffleTiles() {
        Random rand = new Random();
        for (int index = tileCodes.length - 1; index > 0; index--) {
            // nextInt(index + 1) returns a value in 0..index, so a slot may swap with itself,
            // which is what keeps every ordering equally likely.
            int randomIndex = rand.nextInt(index + 1);
            String temp = tileCodes[randomIndex];
            tileCodes[randomIndex] = tileCodes[index];
            tileCodes[index] = temp;
        }
    }



    /**
     * Makes the grid visible and asks for one callback after its next layout pass, where the
     * measured size is divided by the column and row counts to give the cell size in pixels. The
     * cut tasks call it in onPreExecute, so columnCount and rowCount change some time after this
     * call returns, not during it.
     */
    private void initCellSize() {
        gestureGridView.setVisibility(View.VISIBLE);
        gestureGridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs once per call; otherwise every later
                        // layout, including each board rebuild, would recompute the cell size.
                        gestureGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int width = gestureGridView.getMeasuredWidth();
                        int height = gestureGridView.getMeasuredHeight();

                        getStatusBarHeight(getApplicationContext());

                        // size of one cell of the puzzle grid
                        columnCount = width / rowCount2;
                        // Integer division: a 1000 px tall grid with 3 rows gives 333, dropping
                        // the remaining pixel. The divisors are crossed by name, since rowCount2
                        // is the column count and columnCount2 the row count.
                        rowCount = height / columnCount2;


                    }
                });
    }



    /**
     * Shows the interstitial only when its load has finished; otherwise it does nothing and play
     * continues without an ad.
     */
    private static void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

/**
 * Resets the move counter, then turns cutSetting into grid counts and a checked size button and
 * opens the system content chooser for images with that size's request code. onActivityResult uses
 * the code to start the matching cut task. Default behaves like H3x3, and each name is tested by
 * its own if.
 */
private static void startImagePicker() {
        moveCount=0;
        moveCountView.setText("0");

        // Default means no size was ever saved; it is treated as 3x3 and uses request code 5, the
        // same as H3x3.
        if (cutSetting.equals("Default")) {

            radio3x3.setChecked(true);

        rowCount2= 3;
        columnCount2 =3;
        totalTiles=3*3;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // The static activity field is needed because this method is static; the result arrives in
        // that instance's onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode5);
        }
    if (cutSetting.equals("H2x2")) {

        radio2x2.setChecked(true);
        rowCount2= 2;
        columnCount2 =2;
        totalTiles=2*2;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode1);
    }
    if (cutSetting.equals("H2x3")) {

        radio2x3.setChecked(true);
        rowCount2= 2;
        columnCount2 =3;
        totalTiles=2*3;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode2);
    }
        if (cutSetting.equals("H2x4")) {

            radio2x4.setChecked(true);
            rowCount2= 2;
            columnCount2 =4;
            totalTiles=2*4;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode3);
        }
        if (cutSetting.equals("H2x5")) {

            radio2x5.setChecked(true);
            rowCount2= 2;
            columnCount2 =5;
            totalTiles=2*5;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode4);
        }

        if (cutSetting.equals("H3x3")) {

            radio3x3.setChecked(true);

            rowCount2= 3;
            columnCount2 =3;
            totalTiles=3*3;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode5);
        }
      if (cutSetting.equals("H3x4")) {

            radio3x4.setChecked(true);
            rowCount2= 3;
            columnCount2 =4;
            totalTiles=3*4;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode6);
        }
    if (cutSetting.equals("H3x5")) {

        radio3x5.setChecked(true);
        rowCount2= 3;
        columnCount2 =5;
        totalTiles=3*5;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode7);
    }

        if (cutSetting.equals("H4x4")) {

            radio4x4.setChecked(true);
            rowCount2= 4;
            columnCount2 =4;
            totalTiles=4*4;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode8);
        }
        if (cutSetting.equals("H4x5")) {

            radio4x5.setChecked(true);
            rowCount2= 4;
            columnCount2 =5;
            totalTiles=4*5;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode9);
        }
         if (cutSetting.equals("H5x5")) {

            radio5x5.setChecked(true);
            rowCount2= 5;
            columnCount2 =5;
            totalTiles=5*5;

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode10);
        }
    }



    /**
     * Swaps one tile pair, redraws the board for the checked size and, when the order is back to
     * 0..n-1, stops the clock, scores the game and shows the game-over dialog. After a win
     * tileCodes is shuffled again, so the replay button starts from a fresh arrangement of the
     * same tiles.
     */
    private static void swapTiles(Context context, int position, int offset) {
        // The second argument is an offset from the first, not a second index. With position = 4,
        // offset = 1, cells 4 and 5 trade places; with offset = -3, cell 4 trades with cell
        // 1. The sum must stay within 0 .. tileCodes.length - 1.
        String temp = tileCodes[position + offset];
        tileCodes[position + offset] = tileCodes[position];
        tileCodes[position] = temp;



        // The whole board is rebuilt after each swap rather than moving two views; the checked
        // size button decides which setup method reads tileCodes, so it must match the size that
        // was cut.
        if (radio2x2.isChecked()) {
            populateGrid(context);
        }
        if (radio2x3.isChecked()) {
            setupTileGridSix(context);
        }
        if (radio2x4.isChecked()) {
            setupTileGridEight(context);
        }
        if (radio2x5.isChecked()) {
            setupTileGridTen(context);
        }
        if (radio3x3.isChecked()) {
            setupTileGridNine(context);
        }
        if (radio3x4.isChecked()) {
            setupTileGridTwelve(context);
        }
        if (radio3x5.isChecked()) {
            loadTileSet15(context);
        }
        if (radio4x4.isChecked()) {
            loadTileSet16(context);
        }
        if (radio4x5.isChecked()) {
            loadTileSet20(context);
        }
        if (radio5x5.isChecked()) {
            loadTileSet25(context);
        }



        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);

        // Milliseconds since the clock's base, which the cut tasks and the replay button set to
        // elapsedRealtime when play starts; the int cast holds up to about 24 days.
        int elapsedMills = (int)(SystemClock.elapsedRealtime() - gameTimer.getBase());

        String moves = String.valueOf(moveCount);
        Integer movesCount = Integer.parseInt(moves);

        String fullMins = String.valueOf(elapsedMills / (60 * 1000));//here I convert the elapsed time to minutes
        Integer fullMinitues = Integer.parseInt(fullMins);

        String fullSecs = String.valueOf(elapsedMills / 1000);//here I convert the elapsed time to seconds
        Integer fullSeconds = Integer.parseInt(fullSecs);

        String totalTime = String.valueOf(elapsedMills);
        Integer totalTimeCount = Integer.parseInt(totalTime);

        // moveCount + 1 counts the current move as well, because movePiece increments moveCount
        // only after this method returns.
        Integer multiplyMoveTime =  Integer.parseInt(String.valueOf(movesCount + 1)) * Integer.parseInt(String.valueOf(elapsedMills));

        // Integer division rewards fewer moves and less time: 20 moves over 30,000 ms gives
        // 999999999 / 600000 = 1666. The product is an int, so it wraps past 2,147,483,647, for
        // example at 1,000 moves over 3,000,000 ms, and a product of 0 throws ArithmeticException.
        Integer score2 =999999999/multiplyMoveTime;

        Integer secondCount = Integer.parseInt(String.valueOf(fullSecs));
        Integer minuteCount = Integer.parseInt(String.valueOf(fullMins));

        String  completedSeconds = String.valueOf(secondCount);
        Integer fullSeconds2 = Integer.parseInt(completedSeconds);


        String MoveTime = String.valueOf(moveCount);
        Integer multiplymoveTime = Integer.parseInt(MoveTime);

        Integer millsecframe = Integer.parseInt(String.valueOf(elapsedMills))% 1000;

        String movetime =  "Your Score : " + scoreText.getText().toString().trim()  + "\nTotal seconds : "+ fullSeconds + "." + millsecframe + "\nSwipe : "+ String.valueOf(moveCount+1) ;

        // Everything below runs only on the winning swap; other swaps end after the redraw.
        if (isSolved()) {
            // Shown at once if loaded; the delayed runnable further down tries again one second
            // later.
            showInterstitialAd();

            // Clears only the queue of the handler field; the delayed ad attempt below is posted
            // on a new Handler and is not affected by this call.
            handler.removeCallbacksAndMessages(null); //drops all pending callbacks and messages

            scoreText.setText("Points : " + String.valueOf(score2));//storing points in the text view
            gameTimer.stop();

            // The content is set again on each win, so the buttons found below are new views and
            // receive fresh listeners each time.
            gameOverDialog.setContentView(R.layout.gameover);
            Window window = gameOverDialog.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorAccent));

            }
            View decorView = window.getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);

            replayLayout = (RelativeLayout)gameOverDialog.findViewById(R.id.replaybtn);
            Button okbtn = (Button) gameOverDialog.findViewById(R.id.okbtn);
            replayButton = (Button) gameOverDialog.findViewById(R.id.btnreplay);


            timeTakenText = (TextView) gameOverDialog.findViewById(R.id.timetaken);
            // Copies the clock's displayed text at the moment of the win, just after the clock was
            // stopped above.
            timeTakenText.setText(gameTimer.getText().toString());

                // Initialises the AppLovin SDK with the static activity before loading the banner
                // held in the game-over layout.
                AppLovinSdk.initializeSdk(activity);
                AppLovinAdView applovin = gameOverDialog.findViewById(R.id.applovinBannerad);
                applovin.loadNextAd();


            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showInterstitialAd();
                }
            }, 1000);

                // Returning false leaves the long press unconsumed, so after the hint toast the
                // click listener still runs when the finger lifts.
                okbtn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Toast toast = Toast.makeText(context, "Play with different image", Toast.LENGTH_SHORT);
                        toast.show();
                        return false;
                    }

                });


            // Ends play with this image: clears sourceImage, zeroes the count, resets the clock
            // base without starting it, empties the board and shows the placeholder, so a new
            // image must be chosen before the next game.
            okbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    loadAd();
                    sourceImage = null;
                    moveCount = 0;
                    moveCountView.setText("0");
                    // Setting the base to now makes the stopped clock read zero.
                    gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
                    gestureGridView.setAdapter(null);

                    loadingLayout.setVisibility(View.VISIBLE);
                    gestureGridView.setVisibility(View.GONE);

                    gameOverDialog.dismiss();

                }
            });

                replayButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Toast toast = Toast.makeText(context, "Play with same image", Toast.LENGTH_SHORT);
                        toast.show();
                        return false;
                    }

                });
            // Keeps the same image and tiles: resets the count and the clock, starts the clock and
            // redraws the board from tileCodes, which the end of the solved branch has already
            // reshuffled.
            replayButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    loadAd();
                    gameOverDialog.dismiss();

                    moveCount = 0;
                    moveCountView.setText(String.valueOf(moveCount));
                    gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
                    gameTimer.start();


                    if (radio2x2.isChecked()) {
                        // The static activity is the Context for the new ImageViews, since this
                        // listener has no Context of its own.
                        populateGrid(activity);
                    }
                    if (radio2x3.isChecked()) {
                        setupTileGridSix(activity);
                    }
                    if (radio2x4.isChecked()) {
                        setupTileGridEight(activity);
                    }
                    if (radio2x5.isChecked()) {
                        setupTileGridTen(activity);
                    }
                    if (radio3x3.isChecked()) {
                        setupTileGridNine(activity);
                    }
                    if (radio3x4.isChecked()) {
                        setupTileGridTwelve(activity);
                    }
                    if (radio3x5.isChecked()) {
                        loadTileSet15(activity);
                    }
                    if (radio4x4.isChecked()) {
                        loadTileSet16(activity);
                    }
                    if (radio4x5.isChecked()) {
                        loadTileSet20(activity);
                    }
                    if (radio5x5.isChecked()) {
                        loadTileSet25(activity);
                    }
                }
            });

            // Back is redirected to the OK button, so leaving the game-over dialog always goes
            // through the reset above. The listener returns true for every key, so no key event
            // reaches the dialog's own handling.
            gameOverDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        okbtn.performClick();
                    }
                    return true;
                }
            });

            gameOverDialog.setCanceledOnTouchOutside(false);
            gameOverDialog.setCancelable(false);

            gameOverDialog.show();
            gameTimer.stop();
            hiddenImageView.performClick();
             beepPlayer.start();


                // Same Fisher-Yates pass as shuffleTiles, repeated here because this method is
                // static and shuffleTiles is an instance method. The new order is what the replay
                // button draws.
                Random rand = new Random();
                for (int index = tileCodes.length - 1; index > 0; index--) {
                    int randomIndex = rand.nextInt(index + 1);
                    String temp2 = tileCodes[randomIndex];
                    tileCodes[randomIndex] = tileCodes[index];
                    tileCodes[index] = temp2;
                }

        }

    }
    /**
     * Prepares a board for the current counts: sets the grid to rowCount2 columns and fills
     * tileCodes with "0" to totalTiles - 1 in order, which is the solved state. Each cut task
     * calls it in onPreExecute before shuffleTiles, which permutes this new array.
     */
    private void setupGrid() {
        gestureGridView = (GestureDetectNewView1) findViewById(R.id.grid);
        // rowCount2 is the column count, so a 2x5 setting gives a grid 2 columns wide.
        gestureGridView.setNumColumns(rowCount2);

        // Sized from totalTiles, so rowCount2, columnCount2 and totalTiles must already describe
        // the new size before this runs; startImagePicker and the download task set them before
        // any cut task starts.
        tileCodes = new String[totalTiles];
        for (int i = 0; i < totalTiles; i++) {
            tileCodes[i] = String.valueOf(i);
        }

    }

    /**
     * Restores a saved size at start-up: checks the matching size button, scrolls the size strip
     * so that button is in view, and sets rowCount2, columnCount2 and totalTiles. The scrolls are
     * posted with a 100 or 200 ms delay, so they run after onCreate has returned. An unknown name
     * changes nothing, which leaves the 3x3 defaults.
     */
    public static void applyGridPreset() {
        if (cutSetting.equals("Default")) {
            radio3x3.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollBy(100,0);
                }
            }, 100);
            rowCount2 = 3;
            columnCount2 = 3;
            // Computed from the two counts, which keeps totalTiles equal to their product; 9 here.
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
        if (cutSetting.equals("H3x5")) {
            radio3x5.setChecked(true);
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // fullScroll(FOCUS_RIGHT) moves to the far right end of the strip rather than
                    // by a fixed distance, as the 3x5 and larger presets do.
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
     * Builds the 2x2 board from the quarters piece0Drawable..piece3Drawable; unlike the other
     * setup methods it computes the scaled height and availableHeight in separate steps. Fit tiles
     * are gridAreaWidth / 2 by gridAreaWidth * aspectRatio / 2, so 1080 px at a ratio of 1.5 gives
     * 540 by 810.
     */
    private static void populateGrid(Context context) {
        ArrayList<ImageView> imagePieces = new ArrayList<>();
        for (int i = 0; i < tileCodes.length; i++) {
            ImageView tile = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tile.setStateListAnimator(null);
            }
            if (tileCodes[i].equals("0")) {
                tile.setImageBitmap(piece0Drawable.getBitmap());
            } else if (tileCodes[i].equals("1")) {
                tile.setImageBitmap(piece1Drawable.getBitmap());
            } else if (tileCodes[i].equals("2")) {
                tile.setImageBitmap(piece2Drawable.getBitmap());
            } else if (tileCodes[i].equals("3")) {
                tile.setImageBitmap(piece3Drawable.getBitmap());
            }
            imagePieces.add(tile);
        }
        if (autoFitRadio.isChecked()) {
            // aspectRatio is unboxed, multiplied by the int cell width and boxed again; with 540
            // px cells and a ratio of 1.5 this is 810.
            Float scaledAspectRatio = aspectRatio * columnCount;
            int scaledImageHeight = Math.round(Float.valueOf(scaledAspectRatio));
            availableHeight = Math.round(screenHeight) - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()));
            if(scaledImageHeight > availableHeight) {
                gestureGridView.setAdapter(new TileGridAdapter(imagePieces, gridAreaWidth/2.0f, gridAreaWidth*aspectRatio/2.0f));
            }else {
                gestureGridView.setAdapter(new TileGridAdapter(imagePieces, gridAreaWidth/2.0f, gridAreaWidth * aspectRatio / 2.0f));
            }
        }
        if (fillRadio.isChecked()) {
            Float scaledAspectRatio = aspectRatio * columnCount;
            int scaledImageHeight = Math.round(Float.valueOf(scaledAspectRatio));
            // In fill mode the same rounded value less the bar terms becomes availableHeight; 810
            // minus bars of 200 dp gives 610.
            availableHeight = scaledImageHeight - (pxToDp(context, getStatusBarHeight(context)) + pxToDp(context, headerLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()) + pxToDp(context, bottomBarLayout.getHeight()));
            gestureGridView.setAdapter(new TileGridAdapter(imagePieces, columnCount, rowCount));
        }

    }

    /*activity result*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Each request code maps to one cut task. The picked image replaces sourceImage before the
        // task starts, while a cancelled pick, with resultCode other than RESULT_OK, or a null
        // intent leaves the board and the image as they were.
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (requestCode == pickRequestCode1) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    Uri selectedImage = returnIntent.getData();
                    try {
                        // getBitmap decodes the full image at its stored size. If it throws
                        // IOException the stack trace is printed, sourceImage keeps its earlier
                        // value and the task below still runs on that value; if that value is
                        // null, the task's doInBackground throws NullPointerException.
                        sourceImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Code 1 is the 2x2 size, cut by CutImageTask and drawn by populateGrid.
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
                    // Code 5 serves both the H3x3 and the Default setting.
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

    /**
     * super.onBackPressed() runs first and by default finishes this activity. With no image
     * loaded, finishAffinity also finishes the activities below it in the task; with an image, the
     * static sourceImage is cleared and a new instance of this screen is started, so back returns
     * to an empty board.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (sourceImage == null) {
            ActivityCompat.finishAffinity(this);
        } else {
            sourceImage = null;
            Intent intent = new Intent(this, NewPlayActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Counts app starts in the startnum preference and offers a rating dialog on the third start.
     * doInBackground does nothing; onPreExecute reads the count and onPostExecute stores it plus
     * one and builds the dialog.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Editor saveLevelNumber = NewPlayActivity.this.getSharedPreferences("startnum", MODE_PRIVATE).edit();
            // Stored before the dialog is built, so the count rises whether or not the player
            // answers; from 3 on, the test below never matches again unless a button writes 0.
            saveLevelNumber.putInt("startnum",  startCount+1);
            saveLevelNumber.apply();

            // Ask for a rating on the third start
            if (startCount == 2) {
                Builder dialogBox_and_Exit = new Builder(NewPlayActivity.this);
                // Language code "hi" selects the Hindi texts; any other language gets the English
                // ones, and the two branches also differ in what their buttons write.
                if (Locale.getDefault().getLanguage().equals("hi")) {
                    dialogBox_and_Exit.setTitle("कृपया रेटिंग दें");
                    dialogBox_and_Exit.setMessage("यदि आप इस खेल का आनंद लेते हैं, तो क्या आप इसे रेट करेंगे ?");
                    dialogBox_and_Exit.setPositiveButton("हां जरूर ", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes the same startCount + 1 already stored by onPostExecute,
                            // so the count stays past 2.
                            Editor saveLevelNumber = NewPlayActivity.this.getSharedPreferences("startnum", MODE_PRIVATE).edit();
                            saveLevelNumber.putInt("startnum",  startCount+1);
                            saveLevelNumber.apply();
                            try {
                                // The market URI opens the store listing for this package; if no
                                // app handles it, ActivityNotFoundException is caught and the web
                                // listing opens instead.
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + NewPlayActivity.this.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + NewPlayActivity.this.getPackageName() + "&hl=en")));
                            }
                        }
                    });

                    dialogBox_and_Exit.setNegativeButton("नहीं", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Editor editor = NewPlayActivity.this.getSharedPreferences("startnum", MODE_PRIVATE).edit();
                            // Writing 0 restarts the count, so the prompt comes back on the third
                            // start after this one, once reads of 0, 1 and then 2 have happened.
                            editor.putInt("startnum", 0);
                            editor.apply();
                            dialog.cancel();
                        }
                    });

                    dialogBox_and_Exit.setNeutralButton("बाद में", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Editor editor = NewPlayActivity.this.getSharedPreferences("startnum", MODE_PRIVATE).edit();
                            editor.putInt("startnum", 0);
                            editor.apply();
                            dialog.cancel();
                        }
                    });
                } else {
                    dialogBox_and_Exit.setTitle("Rate this game");
                    dialogBox_and_Exit.setMessage("If you enjoy this game, would you mind taking a moment to rate it? It won't take more than one minute. Thank your for support.");
                    // In the English branch no button writes the preference, so the count of 3
                    // left by onPostExecute keeps growing and the prompt does not return.
                    dialogBox_and_Exit.setPositiveButton("RATE NOW", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + NewPlayActivity.this.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + NewPlayActivity.this.getPackageName() + "&hl=en")));
                            }
                        }
                    });
                    dialogBox_and_Exit.setNegativeButton("NO THANKS", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialogBox_and_Exit.setNeutralButton("LATER", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                dialogBox_and_Exit.create().show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences sPref = getSharedPreferences("startnum", MODE_PRIVATE);
            // Read on the main thread before doInBackground, giving 0 when the key is absent, as
            // on a first start.
            startCount= sPref.getInt("startnum", 0);
        }
    }

    /**
     * Cuts sourceImage into a 5x5 grid of equal tiles in doInBackground and wraps each in a
     * BitmapDrawable field for loadTileSet25. Tile i covers column i % 5 and row i / 5, so its
     * index matches the code setupGrid places at that position before shuffling. onPreExecute
     * prepares and shuffles tileCodes; onPostExecute draws the board and starts the clock from
     * zero.
     */
    private class Grid5x5PuzzleTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            // Requested at the source's own width and height, so the offsets computed from
            // sourceImage below fit this bitmap exactly.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceImage, sourceImage.getWidth(), sourceImage.getHeight(), true);
            pieces = new Bitmap[25];
            // Integer division: a 1003 px wide image gives 200 px tiles at x = 0, 200, 400, 600
            // and 800, leaving the last 3 pixel columns out. An image under 5 px in either
            // direction gives a size of 0, and createBitmap throws IllegalArgumentException.
            pieces[0] = Bitmap.createBitmap(scaledBitmap, 0, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[1] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[2] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[3] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[4] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[5] = Bitmap.createBitmap(scaledBitmap, 0, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[6] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[7] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[8] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[9] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[10] = Bitmap.createBitmap(scaledBitmap, 0, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[11] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[12] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[13] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[14] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[15] = Bitmap.createBitmap(scaledBitmap, 0, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[16] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[17] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[18] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[19] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[20] = Bitmap.createBitmap(scaledBitmap, 0, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[21] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[22] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[23] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[24] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            // getResources supplies the display density for the drawables; they are created on the
            // background thread and read on the main thread only after onPostExecute.
            set25Tile0 = new BitmapDrawable(getResources(), pieces[0]);
            set25Tile1 = new BitmapDrawable(getResources(), pieces[1]);
            set25Tile2 = new BitmapDrawable(getResources(), pieces[2]);
            set25Tile3 = new BitmapDrawable(getResources(), pieces[3]);
            set25Tile4 = new BitmapDrawable(getResources(), pieces[4]);
            set25Tile5 = new BitmapDrawable(getResources(), pieces[5]);
            set25Tile6 = new BitmapDrawable(getResources(), pieces[6]);
            set25Tile7 = new BitmapDrawable(getResources(), pieces[7]);
            set25Tile8 = new BitmapDrawable(getResources(), pieces[8]);
            set25Tile9 = new BitmapDrawable(getResources(), pieces[9]);
            set25Tile10 = new BitmapDrawable(getResources(), pieces[10]);
            set25Tile11 = new BitmapDrawable(getResources(), pieces[11]);
            set25Tile12 = new BitmapDrawable(getResources(), pieces[12]);
            set25Tile13 = new BitmapDrawable(getResources(), pieces[13]);
            set25Tile14 = new BitmapDrawable(getResources(), pieces[14]);
            set25Tile15 = new BitmapDrawable(getResources(), pieces[15]);
            set25Tile16 = new BitmapDrawable(getResources(), pieces[16]);
            set25Tile17 = new BitmapDrawable(getResources(), pieces[17]);
            set25Tile18 = new BitmapDrawable(getResources(), pieces[18]);
            set25Tile19 = new BitmapDrawable(getResources(), pieces[19]);
            set25Tile20 = new BitmapDrawable(getResources(), pieces[20]);
            set25Tile21 = new BitmapDrawable(getResources(), pieces[21]);
            set25Tile22 = new BitmapDrawable(getResources(), pieces[22]);
            set25Tile23 = new BitmapDrawable(getResources(), pieces[23]);
            set25Tile24 = new BitmapDrawable(getResources(), pieces[24]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // Boxed into the static Float field; the setup methods unbox it, so it must be set
            // here, before onPostExecute builds the board. A 1200 by 1800 image gives 1.5.
            aspectRatio = ((float) imageHeight) / ((float) imageWidth);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Dismisses whatever dialog the static field holds at this moment, which is this
            // task's own unless another task has started since.
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            // Needs the set25Tile drawables filled in by doInBackground, so it
            // cannot move into onPreExecute.
            loadTileSet25(getApplicationContext());
            // The base equals the current time, so the clock shows zero when the board appears.
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Order matters: setupGrid creates tileCodes for the current totalTiles, initCellSize
            // registers the cell size measurement, and shuffleTiles permutes the new array. The
            // counts must already describe 5x5 when this runs.
            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }

    /**
     * Same flow as the 5x5 task for four columns and five rows: pieces20[i] covers column i % 4
     * and row i / 4 and is wrapped into set20Tile0..set20Tile19 for loadTileSet20.
     */
    private class Grid4x5PuzzleTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bmp = sourceImage;
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);

            pieces20 = new Bitmap[20];
            // Tile width is width / 4 and height is height / 5; for 800 by 1000 px that is 200 by
            // 200, with row r starting at y = 200 * r.
            pieces20[0] = Bitmap.createBitmap(bmp, 0, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[1] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[2] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[3] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[4] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[5] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[6] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[7] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[8] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[9] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[10] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[11] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[12] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[13] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[14] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[15] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[16] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[17] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[18] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[19] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);

            set20Tile0 = new BitmapDrawable(getResources(), pieces20[0]);
            set20Tile1 = new BitmapDrawable(getResources(), pieces20[1]);
            set20Tile2 = new BitmapDrawable(getResources(), pieces20[2]);
            set20Tile3 = new BitmapDrawable(getResources(), pieces20[3]);
            set20Tile4 = new BitmapDrawable(getResources(), pieces20[4]);
            set20Tile5 = new BitmapDrawable(getResources(), pieces20[5]);
            set20Tile6 = new BitmapDrawable(getResources(), pieces20[6]);
            set20Tile7 = new BitmapDrawable(getResources(), pieces20[7]);
            set20Tile8 = new BitmapDrawable(getResources(), pieces20[8]);
            set20Tile9 = new BitmapDrawable(getResources(), pieces20[9]);
            set20Tile10 = new BitmapDrawable(getResources(), pieces20[10]);
            set20Tile11 = new BitmapDrawable(getResources(), pieces20[11]);
            set20Tile12 = new BitmapDrawable(getResources(), pieces20[12]);
            set20Tile13 = new BitmapDrawable(getResources(), pieces20[13]);
            set20Tile14 = new BitmapDrawable(getResources(), pieces20[14]);
            set20Tile15 = new BitmapDrawable(getResources(), pieces20[15]);
            set20Tile16 = new BitmapDrawable(getResources(), pieces20[16]);
            set20Tile17 = new BitmapDrawable(getResources(), pieces20[17]);
            set20Tile18 = new BitmapDrawable(getResources(), pieces20[18]);
            set20Tile19 = new BitmapDrawable(getResources(), pieces20[19]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // Float.valueOf boxes each int so the division happens in float, then the result is
            // boxed into aspectRatio: 1000 / 800 gives 1.25.
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            loadTileSet20(getApplicationContext());

            // game timer
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }

    /**
     * Four by four version of the same flow: pieces16[i] at column i % 4 and row i / 4, with
     * set16Tile0..set16Tile15 feeding loadTileSet16.
     */
    private class Grid4x4PuzzleTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bmp = sourceImage;
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);

            pieces16 = new Bitmap[16];
            // For a 1000 by 1000 image each tile is 250 px square, at x and y offsets of 0, 250,
            // 500 and 750.
            pieces16[0] = Bitmap.createBitmap(bmp, 0, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[1] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[2] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[3] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[4] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[5] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[6] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[7] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[8] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[9] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[10] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[11] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[12] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[13] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[14] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[15] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);

            set16Tile0 = new BitmapDrawable(getResources(), pieces16[0]);
            set16Tile1 = new BitmapDrawable(getResources(), pieces16[1]);
            set16Tile2 = new BitmapDrawable(getResources(), pieces16[2]);
            set16Tile3 = new BitmapDrawable(getResources(), pieces16[3]);
            set16Tile4 = new BitmapDrawable(getResources(), pieces16[4]);
            set16Tile5 = new BitmapDrawable(getResources(), pieces16[5]);
            set16Tile6 = new BitmapDrawable(getResources(), pieces16[6]);
            set16Tile7 = new BitmapDrawable(getResources(), pieces16[7]);
            set16Tile8 = new BitmapDrawable(getResources(), pieces16[8]);
            set16Tile9 = new BitmapDrawable(getResources(), pieces16[9]);
            set16Tile10 = new BitmapDrawable(getResources(), pieces16[10]);
            set16Tile11 = new BitmapDrawable(getResources(), pieces16[11]);
            set16Tile12 = new BitmapDrawable(getResources(), pieces16[12]);
            set16Tile13 = new BitmapDrawable(getResources(), pieces16[13]);
            set16Tile14 = new BitmapDrawable(getResources(), pieces16[14]);
            set16Tile15 = new BitmapDrawable(getResources(), pieces16[15]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            loadTileSet16(getApplicationContext());

            // game timer
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }

    /**
     * Three columns by five rows: extraPieces[i] at column i % 3 and row i / 3, wrapped into
     * set15Tile0..set15Tile14 for loadTileSet15.
     */
    private class Grid3x5PuzzleTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // load the source image...
            Bitmap sourceBitmap = sourceImage;
            // scaled copy at the original size...

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    sourceBitmap,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    true);
            // set up the piece bitmaps...
            extraPieces = new Bitmap[15];

            // With a 900 by 1500 image the tiles are 300 by 300, and row r starts at y = 300 * r.
            extraPieces[0] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);


            extraPieces[1] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[2] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[3] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[4] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[5] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[6] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[7] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[8] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[9] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[10] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[11] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[12] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5 * 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[13] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5 * 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[14] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5 * 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);


            // make the pieces BitmapDrawables...
            set15Tile0 = new BitmapDrawable(getResources(), extraPieces[0]);
            set15Tile1 = new BitmapDrawable(getResources(), extraPieces[1]);
            set15Tile2 = new BitmapDrawable(getResources(), extraPieces[2]);
            set15Tile3 = new BitmapDrawable(getResources(), extraPieces[3]);
            set15Tile4 = new BitmapDrawable(getResources(), extraPieces[4]);
            set15Tile5 = new BitmapDrawable(getResources(), extraPieces[5]);
            set15Tile6 = new BitmapDrawable(getResources(), extraPieces[6]);
            set15Tile7 = new BitmapDrawable(getResources(), extraPieces[7]);
            set15Tile8 = new BitmapDrawable(getResources(), extraPieces[8]);
            set15Tile9 = new BitmapDrawable(getResources(), extraPieces[9]);
            set15Tile10 = new BitmapDrawable(getResources(), extraPieces[10]);
            set15Tile11 = new BitmapDrawable(getResources(), extraPieces[11]);
            set15Tile12 = new BitmapDrawable(getResources(), extraPieces[12]);
            set15Tile13 = new BitmapDrawable(getResources(), extraPieces[13]);
            set15Tile14 = new BitmapDrawable(getResources(), extraPieces[14]);

            // get the width and height
            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // get the aspect ratio...
            // divide as floats so the result is not truncated to an int
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            // we're done, return null;
            return null;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // close the progress dialog...
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            loadTileSet15(getApplicationContext());
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();


            setupGrid();

            initCellSize();
            shuffleTiles();
        }
    }


    /**
     * Works like the 3x5 task but cuts a 3-column by 4-row grid into twelvePieces. Piece i is at
     * column i % 3 and row i / 3.
     */
    private class Grid3x4PuzzleTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // load the source image...
            Bitmap sourceBitmap = sourceImage;
            // scaled copy at the original size...

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    sourceBitmap,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    true);
            // set up the piece bitmaps...
            twelvePieces = new Bitmap[12];

            // A 1200 by 1600 image gives 400 by 400 tiles; tile 7 is column 1, row 2, cut at x =
            // 400, y = 800.
            twelvePieces[0] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);


            twelvePieces[1] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[2] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[3] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[4] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[5] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[6] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 4 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[7] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[8] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 4 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[9] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 4 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[10] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            twelvePieces[11] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 4 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            // make the pieces BitmapDrawables...
            tile12Piece0 = new BitmapDrawable(getResources(), twelvePieces[0]);
            tile12Piece1 = new BitmapDrawable(getResources(), twelvePieces[1]);
            tile12Piece2 = new BitmapDrawable(getResources(), twelvePieces[2]);
            tile12Piece3 = new BitmapDrawable(getResources(), twelvePieces[3]);
            tile12Piece4 = new BitmapDrawable(getResources(), twelvePieces[4]);
            tile12Piece5 = new BitmapDrawable(getResources(), twelvePieces[5]);
            tile12Piece6 = new BitmapDrawable(getResources(), twelvePieces[6]);
            tile12Piece7 = new BitmapDrawable(getResources(), twelvePieces[7]);
            tile12Piece8 = new BitmapDrawable(getResources(), twelvePieces[8]);
            tile12Piece9 = new BitmapDrawable(getResources(), twelvePieces[9]);
            tile12Piece10 = new BitmapDrawable(getResources(), twelvePieces[10]);
            tile12Piece11 = new BitmapDrawable(getResources(), twelvePieces[11]);


            // get the width and height
            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // get the aspect ratio...
            // divide as floats so the result is not truncated to an int
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            // we're done, return null;
            return null;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // close the progress dialog...
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            setupTileGridTwelve(getApplicationContext());
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();


            setupGrid();

            initCellSize();
            shuffleTiles();
        }
    }




    //SIX PIECES
    private class Grid2x3PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings)
        {
            // Two columns by three rows: sixPieces[i] covers column i % 2 and row i / 2 and is
            // wrapped into sixTile0..sixTile5 for setupTileGridSix.
            Bitmap image = sourceImage;
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);


                    sixPieces = new Bitmap[6];

                    // For 1080 by 1620 px each tile is 540 by 540; a 1081 px width would also give
                    // 540, dropping the rightmost pixel column.
                    sixPieces[0] = Bitmap.createBitmap(scaledImage, 0, 0, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    sixPieces[1] = Bitmap.createBitmap(scaledImage, (sourceImage.getWidth() / 2), 0, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    sixPieces[2] = Bitmap.createBitmap(scaledImage, 0, (sourceImage.getHeight() / 3), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    sixPieces[3] = Bitmap.createBitmap(scaledImage, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    sixPieces[4] = Bitmap.createBitmap(scaledImage, 0, (sourceImage.getHeight() / 3  * 2), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    sixPieces[5] = Bitmap.createBitmap(scaledImage, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3 * 2), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));


                    Resources res = getResources();
                    sixTile0 = new BitmapDrawable(res, sixPieces[0]);

                    sixTile1 = new BitmapDrawable(res, sixPieces[1]);

                    sixTile2 = new BitmapDrawable(res, sixPieces[2]);

                    sixTile3 = new BitmapDrawable(res, sixPieces[3]);

                    sixTile4 = new BitmapDrawable(res, sixPieces[4]);

                    sixTile5 = new BitmapDrawable(res, sixPieces[5]);

                    imageWidth = sourceImage.getWidth();
                    imageHeight = sourceImage.getHeight();

                    aspectRatio = (float) imageHeight / (float) imageWidth;

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridSix(getApplicationContext());

            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Here setupGrid, initCellSize and shuffleTiles run before the progress dialog is
            // shown, the reverse of most other tasks; either way all of it finishes on the main
            // thread before doInBackground starts.
            setupGrid();
            initCellSize();
            shuffleTiles();

            progressDialog = new ProgressDialog(NewPlayActivity.this);

            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }


    //EIGHT PIECES
    private class Grid2x4PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings) {

                    // Two columns by four rows: eightPieces[i] at column i % 2 and row i / 2,
                    // wrapped into eightTile0..eightTile7 for setupTileGridEight.
                    Bitmap image = sourceImage;
                    Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);




                    eightPieces = new Bitmap[8];

                    // For 1000 by 2000 px the tiles are 500 by 500, with rows starting at y = 0,
                    // 500, 1000 and 1500.
                    eightPieces[0] = Bitmap.createBitmap(scaledImage,0,0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[1] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[2] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[3] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[4] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/4 *2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[5] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4 * 2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[6] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/4 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));


                    eightPieces[7] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));


                    Resources res = getResources();
                    eightTile0 = new BitmapDrawable(res, eightPieces[0]);

                    eightTile1 = new BitmapDrawable(res, eightPieces[1]);

                    eightTile2 = new BitmapDrawable(res, eightPieces[2]);

                    eightTile3 = new BitmapDrawable(res, eightPieces[3]);

                    eightTile4 = new BitmapDrawable(res, eightPieces[4]);

                    eightTile5 = new BitmapDrawable(res, eightPieces[5]);

                    eightTile6 = new BitmapDrawable(res, eightPieces[6]);

                    eightTile7 = new BitmapDrawable(res, eightPieces[7]);

                    imageWidth = sourceImage.getWidth();
                    imageHeight = sourceImage.getHeight();

                    aspectRatio = (float) imageHeight / (float) imageWidth;

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridEight(getApplicationContext());

            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            setupGrid();
            initCellSize();
            shuffleTiles();

            progressDialog = new ProgressDialog(NewPlayActivity.this);

            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    //TEN PIECES
    private class Grid2x5PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings) {


            // Two columns by five rows: tenPieces[i] at column i % 2 and row i / 2, wrapped into
            // tenTile0..tenTile9 for setupTileGridTen.
            Bitmap image = sourceImage;
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);


            tenPieces = new Bitmap[10];

            // For 1080 by 2000 px the tiles are 540 by 400, with row r starting at y = 400 * r.
            tenPieces[0] = Bitmap.createBitmap(scaledImage,0,0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[1] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[2] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[3] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[4] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5  * 2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[5] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5 * 2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[6] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[7] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[8] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5 * 4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            tenPieces[9] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5  * 4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));



            Resources res = getResources();


            tenTile0 = new BitmapDrawable(res, tenPieces[0]);

            tenTile1 = new BitmapDrawable(res, tenPieces[1]);

            tenTile2 = new BitmapDrawable(res, tenPieces[2]);

            tenTile3 = new BitmapDrawable(res, tenPieces[3]);

            tenTile4 = new BitmapDrawable(res, tenPieces[4]);

            tenTile5 = new BitmapDrawable(res, tenPieces[5]);

            tenTile6 = new BitmapDrawable(res, tenPieces[6]);

            tenTile7 = new BitmapDrawable(res, tenPieces[7]);

            tenTile8 = new BitmapDrawable(res, tenPieces[8]);

            tenTile9 = new BitmapDrawable(res, tenPieces[9]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();

            aspectRatio = (float) imageHeight / (float) imageWidth;

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridTen(getApplicationContext());


            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(NewPlayActivity.this);

            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }



    //NINE PIECES
    private class Grid3x3PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings)
        {
            // Three by three, used for both H3x3 and Default: ninePieces[i] at column i % 3 and
            // row i / 3, wrapped into nineTile0..nineTile8.
            Bitmap image = sourceImage;
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);


            ninePieces = new Bitmap[9];

            // A 1000 px square image gives 333 px tiles at offsets 0, 333 and 666, leaving 1 px
            // uncovered at the right and bottom edges.
            ninePieces[0] = Bitmap.createBitmap(scaledImage,0,0,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[1] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3),0,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[2] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3 *2),0,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[3] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/3),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[4] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[5] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3 * 2),(sourceImage.getHeight()/3),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[6] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/3 * 2),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[7] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3 * 2),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[8] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3 * 2),(sourceImage.getHeight()/3  * 2),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));



            Resources res = getResources();
            nineTile0 = new BitmapDrawable(res, ninePieces[0]);

            nineTile1 = new BitmapDrawable(res, ninePieces[1]);

            nineTile2 = new BitmapDrawable(res, ninePieces[2]);

            nineTile3 = new BitmapDrawable(res, ninePieces[3]);

            nineTile4 = new BitmapDrawable(res, ninePieces[4]);

            nineTile5 = new BitmapDrawable(res, ninePieces[5]);

            nineTile6 = new BitmapDrawable(res, ninePieces[6]);

            nineTile7 = new BitmapDrawable(res, ninePieces[7]);

            nineTile8 = new BitmapDrawable(res, ninePieces[8]);

            imageWidth = sourceImage.getWidth() ;
            imageHeight = sourceImage.getHeight();
            aspectRatio = (float )imageHeight / (float)imageWidth;

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridNine(getApplicationContext());


            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPlayActivity.this);

            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }

    /**
     * The 2x2 task: cuts sourceImage into four quarters, fourPieces[i] at column i % 2 and row i /
     * 2, wraps them in piece0Drawable..piece3Drawable and draws them with populateGrid. Its
     * onPreExecute follows the same order as the other cut tasks: prepare tileCodes, register the
     * cell measurement, shuffle.
     */
    private class CutImageTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            setupGrid();
            initCellSize();
            shuffleTiles();
        }
        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap resizedBitmap = NewPlayActivity.sourceImage;
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap,
                    NewPlayActivity.sourceImage.getWidth(),
                    NewPlayActivity.sourceImage.getHeight(),
                    true);
            // Cut the image into four quarters
            fourPieces = new Bitmap[4];
            // An odd size drops a line: a 1001 px wide image gives quarters 500 px wide at x = 0
            // and x = 500, so the last pixel column is left out.
            fourPieces[0] = Bitmap.createBitmap(resizedBitmap,
                    0, 0,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);
            fourPieces[1] = Bitmap.createBitmap(resizedBitmap,
                    NewPlayActivity.sourceImage.getWidth() / 2, 0,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);
            fourPieces[2] = Bitmap.createBitmap(resizedBitmap,
                    0, NewPlayActivity.sourceImage.getHeight() / 2,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);
            fourPieces[3] = Bitmap.createBitmap(resizedBitmap,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);

            piece0Drawable = new BitmapDrawable(getResources(), fourPieces[0]);
            piece1Drawable = new BitmapDrawable(getResources(), fourPieces[1]);
            piece2Drawable = new BitmapDrawable(getResources(), fourPieces[2]);
            piece3Drawable = new BitmapDrawable(getResources(), fourPieces[3]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            aspectRatio = (float) imageHeight / (float) imageWidth;
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Dismiss the progress dialog
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            // Built only once the quarters exist, and the clock starts after the board is drawn,
            // so the time counts from when the tiles appear.
            populateGrid(NewPlayActivity.this.getApplicationContext());
            gameTimer.setBase(SystemClock.elapsedRealtime()-(0));
            gameTimer.start();
        }
    }

    /**
     * Parses a library response off the main thread into LibraryItem objects and shows them in the
     * grid through a LibraryAdapter. The response must be a JSON array of objects, each with an
     * int "id" and a string "library".
     */
    public class LibraryParseTask extends AsyncTask<Void, Void, Integer> {
        Context context;
        String json;
        GridView gridView;
        ArrayList<LibraryItem> items = new ArrayList<>();

        public LibraryParseTask(Context context, String json, GridView gridView) {
            this.context = context;
            this.json = json;
            this.gridView = gridView;
        }

        /**
         * Returns 1 when every entry parses and 0 on the first JSONException, such as a body that
         * is not an array or an entry missing a key; items may then hold the entries read before
         * the failure, but they are not shown.
         */
        private int parseJson() {
            try {
                JSONArray mJsonArray = new JSONArray(json);
                items.clear();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject jsonObject = mJsonArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String library = jsonObject.getString("library");
                    LibraryItem item = new LibraryItem();
                    item.setId(id);
                    item.setLibrary(library);
                    items.add(item);
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... params) {
            return parseJson();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 1 means the list parsed, and an empty array gives an empty grid; anything else shows
            // the Unable to Parse toast, including a status code string such as "500" passed on
            // from LibraryFetchTask.
            if (result == 1) {
                LibraryAdapter adapter = new LibraryAdapter(context, items);
                gridView.setAdapter(adapter);
            } else {
                Toast.makeText(context, "Unable to Parse", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a search term or category to the library URL and hands a usable response to
     * LibraryParseTask. A LoadingDialog covers the request, and the grid is emptied when the
     * response arrives, whatever it holds.
     */
    public class LibraryFetchTask extends AsyncTask<Void, Void, String> {
        Context context;
        String url, body;
        GridView gridView;
        LoadingDialog dialog;

        /**
         * context must be a FragmentActivity, because onPreExecute casts it to reach the fragment
         * manager; the callers in this class pass NewPlayActivity.this, which is one.
         */
        public LibraryFetchTask(Context context, String url, String body, GridView gridView, LoadingDialog dialog, ImageView... imageViews) {
            this.context = context;
            this.url = url;
            this.body = body;
            this.gridView = gridView;
            this.dialog = dialog;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
             dialog.showLoading(((FragmentActivity) context).getSupportFragmentManager(),"Loading...");

        }

        @Override
        protected String doInBackground(Void... params) {
            return (postRequest());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.hideLoading();
            gridView.setAdapter(null);
            // Skips parsing when there is no response or the text contains "null" anywhere, which
            // leaves the grid empty. A non-200 status arrives as its number, for example "404",
            // passes this test and then fails in the parser.
            if (s != null && !s.contains("null")) {
                new LibraryParseTask(context, s, gridView).execute();
            }
        }


        /**
         * Sends body, form-encoded by FormEncoder, to url and returns the whole response with a
         * newline after each line on HTTP 200, the status code as text on any other status, and
         * null when no connection is opened or an IOException is thrown.
         */
        private String postRequest() {
            HttpURLConnection conn = HttpHelper.openConnection(url);

            if (conn == null) {
                return null;
            }
            try {
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
                String requestBody = new FormEncoder(body).encode();
                writer.write(requestBody);
                writer.flush();
                // The writer is flushed and closed before getResponseCode, which sends the request
                // and waits for the status line.
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuffer response = new StringBuffer();
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                        response.append('\n');
                    }
                    return (response.toString());
                } else {
                    return (String.valueOf(responseCode));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Grid adapter over LibraryItem results: each cell loads a thumbnail of the item's image with
     * Glide, and a tap downloads the full image into sourceImage and cuts it at the size whose
     * radio button is checked when the download ends.
     */
    public class LibraryAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<LibraryItem> items;
        /**
         * Shared by every row; each getView and each click overwrites it before use, so it holds
         * only the most recent URL.
         */
        private String currentUrl = "";
        private LoadingDialog uploadDialog;

        public LibraryAdapter(Context context, ArrayList<LibraryItem> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item's id from the JSON doubles as the row id.
            return items.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view keeps its old image until Glide's new request replaces it; the click
            // listener is set again below, so it always refers to this position.
            if(convertView ==null){
                convertView = inflater.inflate(R.layout.libraryitem, parent, false);
            }
            ImageView imageView= (ImageView) convertView.findViewById(R.id.img);
            currentUrl = "http://puzzle-library.example/puzzle/library/post/" + items.get(position).getLibrary();
            // DiskCacheStrategy.ALL caches both the downloaded data and the resized result;
            // thumbnail(0.1f) first shows a tenth-size version while the full load runs.
            RequestBuilder r = Glide.with(this.context).load(currentUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
            r.thumbnail(0.1f);
            r.into(imageView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   currentUrl = items.get(position).getLibrary();
                    currentUrl = "http://puzzle-library.example/puzzle/library/post/" + currentUrl;
                    uploadDialog = new LoadingDialog();
                    // A new LoadingDialog per tap, shown on the activity's fragment manager and
                    // hidden by the download task whether it succeeds or fails.
                    uploadDialog.showLoading(getSupportFragmentManager(), "uploading...");
                    new ImageDownloadTask().execute(currentUrl);
                }
            });
            return convertView;

        }
        /**
         * Downloads the image at the given URL into the static sourceImage. Then, for the size
         * button checked at that moment, it saves that size as Howmanycut, sets the grid counts,
         * resets the moves and starts the matching cut task, and finally closes the library
         * dialog.
         */
        class ImageDownloadTask extends AsyncTask<String, Long, Boolean> {
            @Override
            protected Boolean doInBackground(String... objects) {
                try {
                    URL url = new URL(objects[0]);
                    URLConnection conn = url.openConnection();
                    // decodeStream returns null for data it cannot decode rather than throwing, so
                    // the task still reports success; the sourceImage checks below then skip the
                    // cut.
                    sourceImage = BitmapFactory.decodeStream(conn.getInputStream());
                    return true;
                } catch (Exception e) {
                    // On failure the task returns false, and onPostExecute then hides the
                    // loading dialog and leaves the library dialog open.
                    Log.e("ContentValues", e.toString());
                    return false;

                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // On success the size is saved and the counts are set even if decoding gave null;
                // only the cut itself is skipped in that case.
                if (success) {
                    uploadDialog.hideLoading();
                    // Each size is checked with its own if, not else-if. The saved "Howmanycut"
                    // value names the chosen size.
                    if (radio2x2.isChecked() == true) {
                        // Saved under the same preference file and key that onCreate reads, so the
                        // next start restores this size through applyGridPreset.
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x2");
                        editor.apply();
                        rowCount2 = 2;
                        columnCount2 = 2;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            // The 2x2 size uses CutImageTask, whose board is drawn by
                            // populateGrid.
                            new CutImageTask().execute();
                        }

                    }
                    if (radio2x3.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x3");
                        editor.apply();
                        rowCount2 = 2;
                        columnCount2 = 3;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid2x3PuzzleTask().execute();

                        }


                    }
                    if (radio2x4.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x4");
                        editor.apply();
                        rowCount2 = 2;
                        columnCount2 = 4;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid2x4PuzzleTask().execute();


                        }

                    }
                    if (radio2x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x5");
                        editor.apply();
                        rowCount2 = 2;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid2x5PuzzleTask().execute();


                        }

                    }
                    if (radio3x3.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H3x3");
                        editor.apply();
                        rowCount2 = 3;
                        columnCount2 = 3;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid3x3PuzzleTask().execute();

                        }
                    }
                    if (radio3x4.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H3x4");
                        editor.apply();
                        rowCount2 = 3;
                        columnCount2 = 4;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid3x4PuzzleTask().execute();

                        }

                    }
                    if (radio3x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H3x5");
                        editor.apply();
                        rowCount2 = 3;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid3x5PuzzleTask().execute();


                        }

                    }
                    if (radio4x4.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H4x4");
                        editor.apply();
                        rowCount2 = 4;
                        columnCount2 = 4;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid4x4PuzzleTask().execute();

                        }

                    }
                    if (radio4x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H4x5");
                        editor.apply();
                        rowCount2 = 4;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid4x5PuzzleTask().execute();

                        }

                    }
                    if (radio5x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H5x5");
                        editor.apply();
                        rowCount2 = 5;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid5x5PuzzleTask().execute();


                        }

                    }
                    // Closed whether or not a size button was checked; if none was, no task starts
                    // and the board stays as it was.
                    cutDialog.dismiss();
                } else {
                    uploadDialog.hideLoading();
                }
            }
        }
    }
}
