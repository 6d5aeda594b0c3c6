package image.grid.puzzlerock.New;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;

import image.grid.puzzlerock.Chronometer;
import image.grid.puzzlerock.LoadingDialog;
import image.grid.puzzlerock.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Holds the puzzle board state in static fields shared by the static game methods. tileCodes is
 * the current order of tile ids, and the board counts as solved by isSolved.
 */
public class NewPlayActivity extends AppCompatActivity {

    private static BitmapDrawable eightTile6;
    private Dialog cutDialog;
    private static BitmapDrawable tenTile5;
    private static BitmapDrawable placeholderDrawable;
    private static ImageView hiddenImageView;
    static int pickRequestCode1 = 1;
    static int pickRequestCode2=2 ;
    static int pickRequestCode3 = 3;
    static int pickRequestCode4 = 4;
    static int pickRequestCode5 = 5;
    static int pickRequestCode6 = 6;
    static int pickRequestCode7 = 7;
    static int pickRequestCode8 = 8;
    static int pickRequestCode9 = 9;
    static int pickRequestCode10 = 10;
    private static Button actionButton;
    private static BitmapDrawable previewDrawable;
    private static BitmapDrawable previewDrawable2;
    private static BitmapDrawable gridBackground;
    private static RelativeLayout boardLayout;
    private static TextView timeTakenText;
    private static Dialog dialogOne;
    private static Dialog dialogTwo;
    private static RelativeLayout loadingLayout;
    private static Handler handler;

    public static int moveCount;
    public static TextView scoreText;
    private static String[] tileCodes;
    private static GestureDetectNewView1 gestureGridView;
    static com.google.android.gms.ads.l interstitialAd;
    private static String cutSetting;
    private LoadingDialog libraryAdapter;
    public static MediaPlayer beepPlayer;
    public static TextView moveCountView;
    public static Chronometer gameTimer;


    /**
     * Tile count for the chosen size; the default matches the 3x3 setting.
     */
    private static int totalTiles = 3*3;
    static Activity activity;
    private static int columnCount ;
    private static int rowCount;
    /**
     * rowCount2 is used as the grid's column count and columnCount2 as its row count. Both stay at
     * 3 until a size setting is chosen.
     */
    private static int rowCount2= 3;
    private static int columnCount2 =3;


    public static Bitmap sourceImage;



    //selecting library image with specific category and keyword
    String fetchUrl = "http://puzzle-library.example/puzzle/library/fetch.php";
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

    private void showLibraryDialog() {

        cutDialog.setContentView(R.layout.librarydialog);
        cutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cutDialog.getWindow().setGravity(Gravity.CENTER);
        Window window = cutDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.brightgreen));
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Replaces the transparent ColorDrawable set above. Likewise, the TOP gravity below
        // overrides the earlier CENTER, since the last call wins.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);

        // Created fresh for each dialog opening and shared by every fetch task started from it.
        libraryAdapter = new LoadingDialog();
        libraryAdapter.G1(false);
        final SearchView searchView = (SearchView) cutDialog.findViewById(R.id.sv);
        final GridView gridView = (GridView) cutDialog.findViewById(R.id.lv);
        RadioGroup radioGroup = (RadioGroup) cutDialog.findViewById(R.id.radioGroup);
        final RadioButton natureButton = (RadioButton) cutDialog.findViewById(R.id.Nature);
        final RadioButton animalButton = (RadioButton) cutDialog.findViewById(R.id.Animal);
        final RadioButton babyButton = (RadioButton) cutDialog.findViewById(R.id.Baby);
        natureButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // All three are tested, but only the checked button starts a fetch.
                if (animalButton.isChecked()) {
                    new LibraryFetchTask(NewPlayActivity.this, fetchUrl, "Animal", gridView, libraryAdapter).execute();
                }
                if (natureButton.isChecked()) {
                    new LibraryFetchTask(NewPlayActivity.this, fetchUrl, "Nature", gridView, libraryAdapter).execute();
                }
                if (babyButton.isChecked()) {
                    new LibraryFetchTask(NewPlayActivity.this, fetchUrl, "Baby", gridView, libraryAdapter).execute();
                }

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new LibraryFetchTask(NewPlayActivity.this, fetchUrl, query, gridView, libraryAdapter).execute();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change starts a new fetch task, including each keystroke and clearing
                // the box.
                new LibraryFetchTask(NewPlayActivity.this, fetchUrl, newText, gridView, libraryAdapter).execute();
                return false;
            }

        });
        // Passing false fills the box without submitting, but onQueryTextChange still fires and
        // loads the "Nature" category. The Nature radio was checked before the group listener was
        // attached, so that check starts no fetch of its own.
        searchView.setQuery( "Nature",false);

        // Shown before setCanceledOnTouchOutside; the flag still applies to the open dialog.
        cutDialog.show();
        cutDialog.setCanceledOnTouchOutside(true);
    }
    //show large image
    private void showPreviewDialog() {
        dialogOne.setContentView(R.layout.previewpopup);
        ImageView imageView = (ImageView) dialogOne.findViewById(R.id.imageview);
        Button okbtn = (Button) dialogOne.findViewById(R.id.closebtn);

        imageView.setImageBitmap(sourceImage);

        okbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogOne.dismiss();
            }
        });
        dialogOne.setCanceledOnTouchOutside(true);
        dialogOne.setCancelable(true);
        dialogOne.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOne.show();

    }

    public static int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Divides by the display density and rounds to nearest. At density 3.0, 96 gives 96 / 3 +
        // 0.5 = 32.5, which truncates to 32.
        return (int) (valueInDp / metrics.density + 0.5f);
    }



    /**
     * Fisher–Yates shuffle. nextInt(index + 1) picks from 0..index inclusive, which makes every
     * order equally likely. Arrays of length 0 or 1 are left unchanged.
     */
    private void shuffleTiles() {
        Random rand = new Random();
        for (int index = tileCodes.length - 1; index > 0; index--) {
            int randomIndex = rand.nextInt(index + 1);
            String temp = tileCodes[randomIndex];
            tileCodes[randomIndex] = tileCodes[index];
            tileCodes[index] = temp;
        }
    }



    private void initCellSize() {
        gestureGridView.setVisibility(View.VISIBLE);
        gestureGridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the sizes are read once, on the first layout pass.
                        // Before layout, the measured width and height are still 0.
                        gestureGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int width = gestureGridView.getMeasuredWidth();
                        int height = gestureGridView.getMeasuredHeight();

                        getStatusBarHeight(getApplicationContext());

                        // size of one cell of the puzzle grid
                        columnCount = width / rowCount2;
                        rowCount = height / columnCount2;


                    }
                });
    }



    private static void showInterstitialAd() {
        if (interstitialAd.b()) {
            interstitialAd.i();
        }
    }

private static void startImagePicker() {
        // The move count and its view are reset before any setting is checked, even if no setting
        // matches.
        moveCount=0;
        moveCountView.setText("0");

        // Each setting fixes rowCount2, columnCount2 and totalTiles, checks the matching size
        // radio and opens the image chooser with its own request code (1–10). "Default" is the
        // same as "H3x3", including request code 5. A setting that matches none of these changes
        // nothing and opens no chooser.
        if (cutSetting.equals("Default")) {

            radio3x3.setChecked(true);

        rowCount2= 3;
        columnCount2 =3;
        totalTiles=3*3;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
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



    private static void swapTiles(Context context, int position1, int position2) {
        // The second argument is an offset from the first, not a second index. With position1 = 4,
        // position2 = 1, cells 4 and 5 trade places; with position2 = -3, cell 4 trades with cell
        // 1. The sum must stay within 0 .. tileCodes.length - 1.
        String temp = tileCodes[position1 + position2];
        tileCodes[position1 + position2] = tileCodes[position1];
        tileCodes[position1] = temp;



        // The checked size radio decides which builder redraws the grid from the new tileCodes
        // order. This relies on exactly one of them being checked, as startImagePicker does.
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

        // Time since the chronometer base, in milliseconds. The base is reset to "now" on every
        // new or replayed game.
        int elapsedMills = (int)(SystemClock.elapsedRealtime() - gameTimer.getBase());

        Integer counting = moveCount;

        String moves = String.valueOf(counting);
        Integer movesCount = Integer.parseInt(moves);

        String fullMins = String.valueOf(elapsedMills / (60 * 1000));//here I convert the elapsed time to minutes
        Integer fullMinitues = Integer.parseInt(fullMins);

        String fullSecs = String.valueOf(elapsedMills / 1000);//here I convert the elapsed time to seconds
        Integer fullSeconds = Integer.parseInt(fullSecs);

        String totalTime = String.valueOf(elapsedMills);
        Integer totalTimeCount = Integer.parseInt(totalTime);

        Integer multiplyMoveTime =  Integer.parseInt(String.valueOf(movesCount + 1)) * Integer.parseInt(String.valueOf(elapsedMills));

        // Fewer moves and less time give more points. With 10 moves and 20000 ms, 11 * 20000 =
        // 220000 and 999999999 / 220000 = 4545 in integer division. The product is int arithmetic,
        // so it stays in range only while (moves + 1) * ms is below 2^31.
        Integer score2 =999999999/multiplyMoveTime;

        Integer secondCount = Integer.parseInt(String.valueOf(fullSecs));
        Integer minuteCount = Integer.parseInt(String.valueOf(fullMins));

        String  completedSeconds = String.valueOf(secondCount);
        Integer fullSeconds2 = Integer.parseInt(completedSeconds);


        String MoveTime = String.valueOf(moveCount);
        Integer multiplymoveTime = Integer.parseInt(MoveTime);

        // Millisecond part of the elapsed time, shown after the seconds. 20345 ms gives 20 and
        // 345.
        Integer millsecframe = Integer.parseInt(String.valueOf(elapsedMills))% 1000;

        String movetime =  "Your Score : " + scoreText.getText().toString().trim()  + "\nTotal seconds : "+ fullSeconds + "." + millsecframe + "\nSwipe : "+ String.valueOf(moveCount+1) ;

        // Runs after the swap and redraw, so the check sees the order the player just made.
        if (isSolved()) {
            showInterstitialAd();

            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null); //drops all pending callbacks and messages

            scoreText.setText("Points : " + String.valueOf(score2));//storing points in the text view
            gameTimer.stop();

            dialogTwo.setContentView(R.layout.gameover);
            Window window = dialogTwo.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorAccent));

            }
            View decorView = window.getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);

            boardLayout = (RelativeLayout)dialogTwo.findViewById(R.id.replaybtn);
            Button okbtn = (Button) dialogTwo.findViewById(R.id.okbtn);
            actionButton = (Button) dialogTwo.findViewById(R.id.btnreplay);


            timeTakenText = (TextView) dialogTwo.findViewById(R.id.timetaken);
            timeTakenText.setText(gameTimer.getText().toString());

                AppLovinSdk.initializeSdk(activity);
                AppLovinAdView applovin = dialogTwo.findViewById(R.id.applovinBannerad);
                applovin.loadNextAd();


            // A second ad attempt one second later. It is posted on a new Handler, so the
            // removeCallbacksAndMessages call above does not cancel it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showInterstitialAd();
                }
            }, 1000);

                okbtn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Toast toast = Toast.makeText(context, "Play with different image", Toast.LENGTH_SHORT);
                        toast.show();
                        // Returning false leaves the long press unconsumed, so lifting the finger
                        // still runs the click listener below after the toast.
                        return false;
                    }

                });


            // Goes back to the image-picking state. The image is dropped, the counters and timer
            // are reset, the grid is emptied and hidden, and the loading layout is shown.
            okbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    loadAd();
                    sourceImage = null;
                    moveCount = 0;
                    moveCountView.setText("0");
                    // Setting the base to the current elapsedRealtime makes the chronometer read
                    // zero.
                    gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
                    gestureGridView.setAdapter(null);

                    loadingLayout.setVisibility(View.VISIBLE);
                    gestureGridView.setVisibility(View.GONE);

                    dialogTwo.dismiss();

                }
            });

                actionButton.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Toast toast = Toast.makeText(context, "Play with same image", Toast.LENGTH_SHORT);
                        toast.show();
                        return false;
                    }

                });
            // Keeps sourceImage and restarts the count and timer. It then redraws the grid from
            // the reshuffled tileCodes using the same size radio.
            actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    loadAd();
                    dialogTwo.dismiss();

                    moveCount = 0;
                    moveCountView.setText(String.valueOf(moveCount));
                    gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
                    gameTimer.start();


                    if (radio2x2.isChecked()) {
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

            dialogTwo.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    // Back acts like the OK button. Returning true for every key consumes them
                    // all, so no key closes the dialog another way.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        okbtn.performClick();
                    }
                    return true;
                }
            });

            // Together with the key listener, the only ways out of the win dialog are its two
            // buttons.
            dialogTwo.setCanceledOnTouchOutside(false);
            dialogTwo.setCancelable(false);

            // The chronometer is stopped again after the dialog opens, matching the earlier stop.
            dialogTwo.show();
            gameTimer.stop();
            hiddenImageView.performClick();
             beepPlayer.start();


                // Scrambles the solved array right after the win dialog opens. This is why
                // "replay" below rebuilds a mixed board from the same image instead of the
                // finished picture.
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
     * Fills tileCodes with "0", "1", … "totalTiles-1", the solved order. totalTiles must already
     * match the chosen size, and it is 9 until startImagePicker changes it. rowCount2 is used as
     * the column count.
     */
    private void setupGrid() {
        gestureGridView = (GestureDetectNewView1) findViewById(R.id.grid);
        gestureGridView.setNumColumns(rowCount2);

        tileCodes = new String[totalTiles];
        for (int i = 0; i < totalTiles; i++) {
            tileCodes[i] = String.valueOf(i);
        }

    }
}
