package image.grid.puzzlerock.New;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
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
import com.google.android.gms.ads.l;

import image.grid.puzzlerock.Chronometer;
import image.grid.puzzlerock.PuzzleData;
import java.util.ArrayList;

/**
 * Play screen for image puzzles. Tile drawables for each board size are held in static fields, one
 * per tile index, and each setupTileGrid method picks from them using the index strings in arr1.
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
    public static TextView moveCountText;
    private static BitmapDrawable pieceDrawable8;
    private static BitmapDrawable twentyTile16;
    private static int displayCols;
    private static BitmapDrawable pieceDrawable9;
    private static BitmapDrawable twentyTile17;
    private static int displayRows;
    private static BitmapDrawable pieceDrawable10;
    private static BitmapDrawable twentyTile18;
    public static int moveCount;
    private static TextView titleText;
    private static BitmapDrawable pieceDrawable11;
    private static BitmapDrawable twentyTile19;
    public static String selectedImageUrl;
    private static RelativeLayout relativeLayout;
    private static BitmapDrawable pieceDrawable12;
    private static BitmapDrawable twentyFiveTile0;
    static Activity activity;
    private static Button shuffleButton;
    private static BitmapDrawable fifteenTile0;
    private static BitmapDrawable twentyFiveTile1;
    /**
     * The default board is 3 by 3, matching the initial totalPieces of 9.
     */
    private static int gridRows = 3;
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
     */
    private static Float displayRatio;
    private static BitmapDrawable sixTile0;
    private static BitmapDrawable fifteenTile7;
    private static BitmapDrawable twentyFiveTile8;
    private static RadioButton fitWidthRadio;
    private static BitmapDrawable sixTile1;
    private static BitmapDrawable fifteenTile8;
    private static BitmapDrawable twentyFiveTile9;
    private static RadioButton originalSizeRadio;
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
    private static BitmapDrawable eightTile0;
    private static BitmapDrawable fifteenTile13;
    private static BitmapDrawable twentyFiveTile14;
    private static RadioButton levelRadio5;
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
    private static LinearLayout outerLayout;
    private static BitmapDrawable eightTile7;
    private static BitmapDrawable sixteenTile5;
    private static BitmapDrawable twentyFiveTile21;
    private static RelativeLayout boardLayout;
    private static BitmapDrawable tenTile0;
    private static BitmapDrawable sixteenTile6;
    private static BitmapDrawable twentyFiveTile22;
    private static RelativeLayout gridLayout;
    private static BitmapDrawable tenTile1;
    private static BitmapDrawable sixteenTile7;
    private static BitmapDrawable twentyFiveTile23;
    /**
     * Boxed Float, unboxed by Math.round in fit mode. A null value throws NullPointerException
     * there.
     */
    private static Float screenHeight;
    private static BitmapDrawable tenTile2;
    private static BitmapDrawable sixteenTile8;
    private static BitmapDrawable twentyFiveTile24;
    private static int centerOffsetY;
    private static BitmapDrawable tenTile3;
    private static BitmapDrawable sixteenTile9;
    static int pickRequestCode1 = 1;
    private static HorizontalScrollView scrollView;
    private static BitmapDrawable tenTile4;
    private static BitmapDrawable sixteenTile10;
    static int pickRequestCode2 = 2;
    private static int screenWidth;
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
    static l googleAd;
    private static BitmapDrawable tenTile8;
    private static BitmapDrawable sixteenTile14;
    static int pickRequestCode6 = 6;
    private static BitmapDrawable tenTile9;
    private static BitmapDrawable sixteenTile15;
    static int pickRequestCode7 = 7;
    private static BitmapDrawable nineTile0;
    private static BitmapDrawable twentyTile0;
    static int pickRequestCode8 = 8;
    private static BitmapDrawable nineTile1;
    private static BitmapDrawable twentyTile1;
    static int pickRequestCode9 = 9;
    private static BitmapDrawable nineTile2;
    private static BitmapDrawable twentyTile2;
    static int pickRequestCode10 = 10;
    private static BitmapDrawable nineTile3;
    private static BitmapDrawable twentyTile3;
    /**
     * Tile indices in board order, as decimal strings. The setup methods read it when they are
     * called, so it must be filled before any of them runs.
     */
    private static String[] arr1;
    private static BitmapDrawable nineTile4;
    private static BitmapDrawable twentyTile4;
    private static RelativeLayout rootLayout;
    private static BitmapDrawable nineTile5;
    private static BitmapDrawable twentyTile5;
    private static Button backButton;
    private static BitmapDrawable nineTile6;
    private static BitmapDrawable twentyTile6;
    private static GestureDetectNewView1 gridView;
    private static BitmapDrawable nineTile7;
    private static BitmapDrawable twentyTile7;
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
    /**
     * Initialised from literals rather than from gridRows and gridColumns, so changing those two
     * fields alone does not update it.
     */
    private static int totalPieces = 3 * 3;
    private Bitmap[] tilesSixteen;
    private Bitmap[] tilesTwenty;
    private Bitmap[] tilesTwentyFive;
    ListView listView;
    private int imageWidth;
    private int imageHeight;
    private Dialog optionsDialog;
    private PuzzleData puzzleData;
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

    // Board of 2 columns and 3 rows
    private static void setupTileGridSix(Context context)
    {

        // Builds one ImageView per arr1 entry from the 2x3 tile set, then installs a
        // TileGridAdapter sized for the checked display mode. arr1 and the radio buttons must be
        // set first. The tile drawables must be set for every index that appears. displayRatio and
        // screenHeight are boxed Floats and throw NullPointerException on unboxing if they are
        // null.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        // Each arr1 entry names a tile by its index as a decimal string, and arr1 order becomes
        // the board order. An entry that matches no index still adds an ImageView, with no image,
        // so later positions stay aligned. A null entry throws NullPointerException from equals.
        for (int x = 0; x < arr1.length; x++) {
            ImageView imageView = new ImageView(context);
            // setStateListAnimator exists only from API 21, so the guard keeps older devices from
            // calling a method they lack. Passing null removes the default state-driven elevation
            // animation from the tile.
            if (Build.VERSION.SDK_INT >= 21)
            {
                imageView.setStateListAnimator(null);
            }
            if (arr1[x].equals("0"))
            {
                imageView.setImageBitmap(sixTile0.getBitmap());
            }
            else if (arr1[x].equals("1"))
            {
                imageView.setImageBitmap(sixTile1.getBitmap());
            }
            else if (arr1[x].equals("2"))
            {
                imageView.setImageBitmap(sixTile2.getBitmap());
            }
            else if (arr1[x].equals("3"))
            {
                imageView.setImageBitmap(sixTile3.getBitmap());
            }
            else if (arr1[x].equals("4"))
            {
                imageView.setImageBitmap(sixTile4.getBitmap());
            }
            else if (arr1[x].equals("5"))
            {
                imageView.setImageBitmap(sixTile5.getBitmap());
            }
            imageViews.add(imageView);
        }

        // Fit mode sizes the tiles from the screen width; the other mode uses the stored display size
        if (fitWidthRadio.isChecked()) {

            // The assignment inside the condition runs before the comparison, so centerOffsetY is
            // updated whichever branch follows. It is the screen height minus the dpToPx values of
            // the status bar height, the outerLayout height and two gridLayout heights.
            // View.getHeight() returns 0 until layout has run, so before that only the status bar
            // term is subtracted.
            if (Math.round(Float.valueOf((displayRatio * displayCols))) > (centerOffsetY = Math.round(screenHeight) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context ,outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()))))
            {
                Float savedRatio = displayRatio;
                // In fit mode a tile is screenWidth / 2 wide and screenWidth * displayRatio / 3
                // high. For example, 1080 px and a ratio of 1.5 give tiles of 540 by 540.
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 2.0F, screenWidth * savedRatio / 3.0F));
            }
            else
            {
                Float savedRatio = displayRatio;
                int Swh = Math.round(savedRatio) ;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 2.0F, screenWidth * savedRatio / 3.0F));
            }
        }

        if (originalSizeRadio.isChecked()) {

            // Here centerOffsetY starts from round(displayRatio * displayCols) rather than the
            // screen height, then subtracts the same status bar and layout terms. For example, 1.5
            // * 600 = 900, and 900 minus 300 of header terms gives 600.
            centerOffsetY = Math.round(Float.valueOf((displayRatio * displayCols))) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context, outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()));

            // displayCols and displayRows go to the adapter unchanged, so in this mode tile size
            // does not follow the screen width.
            gridView.setAdapter(new TileGridAdapter(imageViews, displayCols,displayRows));
        }

    }

    // Board of 2 columns and 4 rows
    private static void setupTileGridEight(Context context)
    {
        // Same steps as the 2x3 board with the eightTile set. With 4 rows, 1080 px and a ratio of
        // 1.5 give fit-mode tiles 540 wide and 405 high.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < arr1.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21)
            {
                imageView.setStateListAnimator(null);
            }
            if (arr1[x].equals("0"))
            {
                imageView.setImageBitmap(eightTile0.getBitmap());
            }
            else if (arr1[x].equals("1"))
            {
                imageView.setImageBitmap(eightTile1.getBitmap());
            }
            else if (arr1[x].equals("2"))
            {
                imageView.setImageBitmap(eightTile2.getBitmap());
            }
            else if (arr1[x].equals("3"))
            {
                imageView.setImageBitmap(eightTile3.getBitmap());
            }
            else if (arr1[x].equals("4"))
            {
                imageView.setImageBitmap(eightTile4.getBitmap());
            }
            else if (arr1[x].equals("5"))
            {
                imageView.setImageBitmap(eightTile5.getBitmap());
            }
            else if (arr1[x].equals("6"))
            {
                imageView.setImageBitmap(eightTile6.getBitmap());
            }
            else if (arr1[x].equals("7"))
            {
                imageView.setImageBitmap(eightTile7.getBitmap());
            }

            imageViews.add(imageView);
        }

        if (fitWidthRadio.isChecked()) {

            if (Math.round(Float.valueOf((displayRatio * displayCols))) > (centerOffsetY = Math.round(screenHeight) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context ,outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()))))
            {
                Float savedRatio = displayRatio;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 2.0F, screenWidth * savedRatio / 4.0F));
            }
            else
            {
                Float savedRatio = displayRatio;
                int Swh = Math.round(savedRatio) ;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 2.0F, screenWidth * savedRatio / 4.0F));
            }
        }

        if (originalSizeRadio.isChecked()) {

            centerOffsetY = Math.round(Float.valueOf((displayRatio * displayCols))) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context, outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()));

            gridView.setAdapter(new TileGridAdapter(imageViews, displayCols,displayRows));
        }

    }


    // Board of 2 columns and 5 rows
    private static void setupTileGridTen(Context context)
    {
        // Same steps as the 2x3 board with the tenTile set. With 5 rows, 1080 px and a ratio of
        // 1.5 give fit-mode tiles 540 wide and 324 high.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < arr1.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21)
            {
                imageView.setStateListAnimator(null);
            }
            if (arr1[x].equals("0"))
            {
                imageView.setImageBitmap(tenTile0.getBitmap());
            }
            else if (arr1[x].equals("1"))
            {
                imageView.setImageBitmap(tenTile1.getBitmap());
            }
            else if (arr1[x].equals("2"))
            {
                imageView.setImageBitmap(tenTile2.getBitmap());
            }
            else if (arr1[x].equals("3"))
            {
                imageView.setImageBitmap(tenTile3.getBitmap());
            }
            else if (arr1[x].equals("4"))
            {
                imageView.setImageBitmap(tenTile4.getBitmap());
            }
            else if (arr1[x].equals("5"))
            {
                imageView.setImageBitmap(tenTile5.getBitmap());
            }
            else if (arr1[x].equals("6"))
            {
                imageView.setImageBitmap(tenTile6.getBitmap());
            }
            else if (arr1[x].equals("7"))
            {
                imageView.setImageBitmap(tenTile7.getBitmap());
            }
            else if (arr1[x].equals("8"))
            {
                imageView.setImageBitmap(tenTile8.getBitmap());
            }
            else if (arr1[x].equals("9"))
            {
                imageView.setImageBitmap(tenTile9.getBitmap());
            }
            imageViews.add(imageView);
        }

        if (fitWidthRadio.isChecked()) {

            if (Math.round(Float.valueOf((displayRatio * displayCols))) > (centerOffsetY = Math.round(screenHeight) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context ,outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()))))
            {
                Float savedRatio = displayRatio;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 2.0F, screenWidth * savedRatio / 5.0F));
            }
            else
            {
                Float savedRatio = displayRatio;
                int Swh = Math.round(savedRatio) ;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 2.0F, screenWidth * savedRatio / 5.0F));
            }
        }

        if (originalSizeRadio.isChecked()) {

            centerOffsetY = Math.round(Float.valueOf((displayRatio * displayCols))) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context, outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()));

            gridView.setAdapter(new TileGridAdapter(imageViews, displayCols,displayRows));
        }

    }


    // Board of 3 columns and 3 rows
    private static void setupTileGridNine(Context context)
    {

        // Same steps as the 2x3 board with the nineTile set. With 3 columns and 3 rows, 1080 px
        // and a ratio of 1.5 give fit-mode tiles 360 wide and 540 high.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < arr1.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21)
            {
                imageView.setStateListAnimator(null);
            }
            if (arr1[x].equals("0"))
            {
                imageView.setImageBitmap(nineTile0.getBitmap());
            }
            else if (arr1[x].equals("1"))
            {
                imageView.setImageBitmap( nineTile1.getBitmap());
            }
            else if (arr1[x].equals("2"))
            {
                imageView.setImageBitmap( nineTile2.getBitmap());
            }
            else if (arr1[x].equals("3"))
            {
                imageView.setImageBitmap(nineTile3.getBitmap());
            }
            else if (arr1[x].equals("4"))
            {
                imageView.setImageBitmap(nineTile4.getBitmap());
            }
            else if (arr1[x].equals("5"))
            {
                imageView.setImageBitmap(nineTile5.getBitmap());
            }
            else if (arr1[x].equals("6"))
            {
                imageView.setImageBitmap( nineTile6.getBitmap());
            }
            else if (arr1[x].equals("7"))
            {
                imageView.setImageBitmap(nineTile7.getBitmap());
            }
            else if (arr1[x].equals("8"))
            {
                imageView.setImageBitmap(nineTile8.getBitmap());
            }

            imageViews.add(imageView);
        }

        if (fitWidthRadio.isChecked()) {

            if (Math.round(Float.valueOf((displayRatio * displayCols))) > (centerOffsetY = Math.round(screenHeight) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context ,outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()))))
            {
                Float savedRatio = displayRatio;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 3.0F, screenWidth * savedRatio / 3.0F));
            }
            else
            {
                Float savedRatio = displayRatio;
                int Swh = Math.round(savedRatio) ;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 3.0F, screenWidth * savedRatio / 3.0F));
            }
        }

        if (originalSizeRadio.isChecked()) {

            centerOffsetY = Math.round(Float.valueOf((displayRatio * displayCols))) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context, outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()));

            gridView.setAdapter(new TileGridAdapter(imageViews, displayCols,displayRows));
        }

    }

    // Board of 3 columns and 4 rows
    private static void setupTileGridTwelve(Context context)
    {
        // Same steps as the 2x3 board, using the twelve pieceDrawable fields. In fit mode tiles
        // are screenWidth / 3 wide and screenWidth * displayRatio / 4 high, so 1080 px and a ratio
        // of 1.2 give 360 by 324.
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        for (int x = 0; x < arr1.length; x++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= 21)
            {
                imageView.setStateListAnimator(null);
            }
            if (arr1[x].equals("0"))
            {
                // Index i maps to pieceDrawable(i + 1) here, while the other boards' drawable
                // fields start at 0.
                imageView.setImageBitmap(pieceDrawable1.getBitmap());
            }
            else if (arr1[x].equals("1"))
            {
                imageView.setImageBitmap( pieceDrawable2.getBitmap());
            }
            else if (arr1[x].equals("2"))
            {
                imageView.setImageBitmap(pieceDrawable3.getBitmap());
            }
            else if (arr1[x].equals("3"))
            {
                imageView.setImageBitmap(pieceDrawable4.getBitmap());
            }
            else if (arr1[x].equals("4"))
            {
                imageView.setImageBitmap(pieceDrawable5.getBitmap());
            }
            else if (arr1[x].equals("5"))
            {
                imageView.setImageBitmap( pieceDrawable6.getBitmap());
            }
            else if (arr1[x].equals("6"))
            {
                imageView.setImageBitmap(pieceDrawable7.getBitmap());
            }
            else if (arr1[x].equals("7"))
            {
                imageView.setImageBitmap(pieceDrawable8.getBitmap());
            }
            else if (arr1[x].equals("8"))
            {
                imageView.setImageBitmap(pieceDrawable9.getBitmap());
            }
            else if (arr1[x].equals("9"))
            {
                imageView.setImageBitmap(pieceDrawable10.getBitmap());
            }
            else if (arr1[x].equals("10"))
            {
                imageView.setImageBitmap(pieceDrawable11.getBitmap());
            }
            else if (arr1[x].equals("11"))
            {
                imageView.setImageBitmap(pieceDrawable12.getBitmap());
            }
            imageViews.add(imageView);
        }

        if (fitWidthRadio.isChecked()) {

            if (Math.round(Float.valueOf((displayRatio * displayCols))) > (centerOffsetY = Math.round(screenHeight) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context ,outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()))))
            {
                Float savedRatio = displayRatio;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 3.0F, screenWidth * savedRatio / 4.0F));
            }
            else
            {
                Float savedRatio = displayRatio;
                int Swh = Math.round(savedRatio) ;
                gridView.setAdapter(new TileGridAdapter(imageViews, screenWidth / 3.0F, screenWidth * savedRatio / 4.0F));
            }
        }

        if (originalSizeRadio.isChecked()) {

            centerOffsetY = Math.round(Float.valueOf((displayRatio * displayCols))) - (dpToPx(context ,getStatusBarHeight(context)) + dpToPx(context, outerLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()) + dpToPx(context ,gridLayout.getHeight()));

            gridView.setAdapter(new TileGridAdapter(imageViews, displayCols,displayRows));
        }

    }


}
