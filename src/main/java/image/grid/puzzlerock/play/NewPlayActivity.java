/*
 * Runs an image swap puzzle: a picture is cut into a grid, the tiles are shuffled, and each move
 * trades two neighbouring cells until every cell holds its own tile. onCreate reads the grid size
 * and picture from the intent and starts GetBitmapfromcache or GetBitmap, and both call
 * Convertbitmapintogame. That method starts the slicing task matching DIMENSIONS, whose
 * onPostExecute draws the grid and starts the timer. Grid state sits in static fields so the
 * static moveTiles, swap and display methods can share it. In a match, keepcheckingiflose polls
 * for a winner and for chat, and a reported winner or a solved grid ends through SaveImagetoshare
 * and Gamefinished.
 */
package image.grid.puzzlerock.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;

import image.grid.puzzlerock.GameOverActivity;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.chat.MsgAdapter;
import image.grid.puzzlerock.chat.gs_livechat;
import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the puzzle, timer and chat state for one play screen. Most of that state is static because
 * moveTiles, swap, the display methods and Gamefinished are static and reach it without an
 * instance. A second instance of this screen therefore writes over the same values as the first.
 */
public class NewPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent unchanged to GameOverActivity as the opponantwonboolean extra in Gamefinished.
     */
    static String opponantwonbooleanStr = "false";
    /**
     * moveTiles compares directions against these four words with equals. A word matching none of
     * them moves nothing, except in moveTiles' last branch, where anything other than up, left or
     * right is handled as down.
     */
    public static final String up = "up";
    public static final String down = "down";
    public static final String left = "left";
    public static final String right = "right";
    /**
     * Grid width in cells, read from the COLUMNS intent extra in onCreate; the 3 only holds until
     * then. moveTiles uses it as the offset for one row step, so moving down from cell 4 in a
     * 3-wide grid swaps cells 4 and 7.
     */
    private static int COLUMNS = 3;
    /**
     * Grid height in cells from the ROW extra. It divides the cell height in addimagetofitlayout
     * and is passed on to GameOverActivity.
     */
    private static int ROW = 3;
    /**
     * Total cell count from the DIMENSIONS extra. It picks the slicing task in
     * Convertbitmapintogame and the redraw in swap, sizes tileList, and bounds the bottom-row and
     * down checks in moveTiles. Values other than 4, 6, 8, 9, 10, 12, 15, 16, 20 and 25 match no
     * task.
     */
    private static int DIMENSIONS = COLUMNS * ROW;
    /**
     * Measured grid width divided by COLUMNS, set by the listener in setDimensions.
     * addimagetofitlayout multiplies it by BitmapRatio and compares the result with the screen
     * height to choose the vertical padding.
     */
    private static int mColumnWidth;
    /**
     * The puzzle grid. It is static so that static methods can set its adapter and padding, and so
     * that SaveImagetoshare can draw it into a bitmap.
     */
    private static @SuppressLint("StaticFieldLeak")
    GestureDetectNewView1 mGridView;
    private static @SuppressLint("StaticFieldLeak")
    LinearLayout rr2;
    /**
     * Set to the current instance in onResume. Gamefinished starts GameOverActivity from it, and
     * addimagetofitlayout hands it to CustomAdapter1.
     */
    static @SuppressLint("StaticFieldLeak")
    Activity activity;
    /**
     * Level, imagepath and imagename come from the intent in onCreate and are forwarded to
     * GameOverActivity. imagepath is also the download address when no cached copy exists.
     */
    private static String Level;
    private static String imagepath;
    /**
     * Name of the cache file checked in onCreate. If the cache directory holds a file with this
     * name, the picture is decoded from that file instead of being downloaded from imagepath.
     */
    private static String imagename;
    /**
     * Reused by previewdialog, which sets its content view again on every opening.
     */
    private static @SuppressLint("StaticFieldLeak")
    Dialog myDialog;
    private ShapeableImageView playerdp;

    /**
     * Current user's id, taken from the myuserid extra or, when that extra is absent, from
     * getCustomerid. It marks chat messages as this user's own (type 2) and is sent as myc_id with
     * each poll.
     */
    static String Customerid;
    /**
     * Opponent's id from the intent. Chat sends are skipped while it is blank, and the avatar
     * click compares it with the stored user id to pick which profile screen to open.
     */
    public static String otherplayerID = "";
    /**
     * Match timer. Its base is set to elapsedRealtime when the tiles first appear, so elapsed time
     * counts from then. swap and the poll both read it into seconds.
     */
    public static @SuppressLint("StaticFieldLeak")
    Chronometer chronometer;
    /**
     * Whole seconds since the chronometer base, refreshed after each move and each poll that finds
     * no winner. Gamefinished splits it into hours, minutes and seconds.
     */
    private static int seconds;
    /**
     * The latest winner poll. Each response without a winner replaces it with a new request, so
     * cancelling this field in Gamefinished, onDestroy or the exit dialog stops the chain at the
     * request that is in flight.
     */
    private static @SuppressLint("StaticFieldLeak")
    StringRequest stringRequest_winnercheck;
    /**
     * Match id from the intent. "0" marks a solo game, which starts no polling and clears the chat
     * summary fields.
     */
    private static String matchid = "";
    /**
     * Server message count from the last poll; a rise over a non-zero stored value flags a new
     * message. Lastmsg, otherusername and profilepic are kept from polls in the same way and
     * passed to GameOverActivity.
     */
    private static int msgcount = 0;
    private static String Lastmsg = "";
    private static String otherusername = "";
    private static String profilepic = "";
    /**
     * Source picture shared by the loading tasks, the slicing tasks and previewdialog. It is null
     * after a failed download, and Convertbitmapintogame then closes the screen.
     */
    public static Bitmap transferbitmapImage;
    /**
     * Tile bitmaps for each layout, filled in doInBackground in row-major order. Index k holds the
     * tile whose id is the string of k.
     */
    private Bitmap[] imgs2x2_;
    private Bitmap[] imgs2x3_;
    private Bitmap[] imgs2x4_;
    private Bitmap[] imgs2x5_;
    private Bitmap[] imgs3x3_;
    private Bitmap[] imgs3x4_;
    private Bitmap[] imgs3x5_;
    private Bitmap[] imgs4x4_;
    private Bitmap[] imgs4x5_;
    private Bitmap[] imgs5x5_;
    /**
     * Drawables wrapping those tiles, numbered from 1: drawable3x3_5 wraps imgs3x3_[4] and is
     * shown for tile id "4". The display methods read them when they build the grid views.
     */
    private static BitmapDrawable drawable2x2_1;
    private static BitmapDrawable drawable2x2_2;
    private static BitmapDrawable drawable2x2_3;
    private static BitmapDrawable drawable2x2_4;
    private static BitmapDrawable drawable2x3_1;
    private static BitmapDrawable drawable2x3_2;
    private static BitmapDrawable drawable2x3_3;
    private static BitmapDrawable drawable2x3_4;
    private static BitmapDrawable drawable2x3_5;
    private static BitmapDrawable drawable2x3_6;
    private static BitmapDrawable drawable2x4_1;
    private static BitmapDrawable drawable2x4_2;
    private static BitmapDrawable drawable2x4_3;
    private static BitmapDrawable drawable2x4_4;
    private static BitmapDrawable drawable2x4_5;
    private static BitmapDrawable drawable2x4_6;
    private static BitmapDrawable drawable2x4_7;
    private static BitmapDrawable drawable2x4_8;
    private static BitmapDrawable drawable2x5_1;
    private static BitmapDrawable drawable2x5_2;
    private static BitmapDrawable drawable2x5_3;
    private static BitmapDrawable drawable2x5_4;
    private static BitmapDrawable drawable2x5_5;
    private static BitmapDrawable drawable2x5_6;
    private static BitmapDrawable drawable2x5_7;
    private static BitmapDrawable drawable2x5_8;
    private static BitmapDrawable drawable2x5_9;
    private static BitmapDrawable drawable2x5_10;
    private static BitmapDrawable drawable3x3_1;
    private static BitmapDrawable drawable3x3_2;
    private static BitmapDrawable drawable3x3_3;
    private static BitmapDrawable drawable3x3_4;
    private static BitmapDrawable drawable3x3_5;
    private static BitmapDrawable drawable3x3_6;
    private static BitmapDrawable drawable3x3_7;
    private static BitmapDrawable drawable3x3_8;
    private static BitmapDrawable drawable3x3_9;
    private static BitmapDrawable drawable3x4_1;
    private static BitmapDrawable drawable3x4_2;
    private static BitmapDrawable drawable3x4_3;
    private static BitmapDrawable drawable3x4_4;
    private static BitmapDrawable drawable3x4_5;
    private static BitmapDrawable drawable3x4_6;
    private static BitmapDrawable drawable3x4_7;
    private static BitmapDrawable drawable3x4_8;
    private static BitmapDrawable drawable3x4_9;
    private static BitmapDrawable drawable3x4_10;
    private static BitmapDrawable drawable3x4_11;
    private static BitmapDrawable drawable3x4_12;
    private static BitmapDrawable drawable3x5_1;
    private static BitmapDrawable drawable3x5_2;
    private static BitmapDrawable drawable3x5_3;
    private static BitmapDrawable drawable3x5_4;
    private static BitmapDrawable drawable3x5_5;
    private static BitmapDrawable drawable3x5_6;
    private static BitmapDrawable drawable3x5_7;
    private static BitmapDrawable drawable3x5_8;
    private static BitmapDrawable drawable3x5_9;
    private static BitmapDrawable drawable3x5_10;
    private static BitmapDrawable drawable3x5_11;
    private static BitmapDrawable drawable3x5_12;
    private static BitmapDrawable drawable3x5_13;
    private static BitmapDrawable drawable3x5_14;
    private static BitmapDrawable drawable3x5_15;
    private static BitmapDrawable drawable4x4_1;
    private static BitmapDrawable drawable4x4_2;
    private static BitmapDrawable drawable4x4_3;
    private static BitmapDrawable drawable4x4_4;
    private static BitmapDrawable drawable4x4_5;
    private static BitmapDrawable drawable4x4_6;
    private static BitmapDrawable drawable4x4_7;
    private static BitmapDrawable drawable4x4_8;
    private static BitmapDrawable drawable4x4_9;
    private static BitmapDrawable drawable4x4_10;
    private static BitmapDrawable drawable4x4_11;
    private static BitmapDrawable drawable4x4_12;
    private static BitmapDrawable drawable4x4_13;
    private static BitmapDrawable drawable4x4_14;
    private static BitmapDrawable drawable4x4_15;
    private static BitmapDrawable drawable4x4_16;
    private static BitmapDrawable drawable4x5_1;
    private static BitmapDrawable drawable4x5_2;
    private static BitmapDrawable drawable4x5_3;
    private static BitmapDrawable drawable4x5_4;
    private static BitmapDrawable drawable4x5_5;
    private static BitmapDrawable drawable4x5_6;
    private static BitmapDrawable drawable4x5_7;
    private static BitmapDrawable drawable4x5_8;
    private static BitmapDrawable drawable4x5_9;
    private static BitmapDrawable drawable4x5_10;
    private static BitmapDrawable drawable4x5_11;
    private static BitmapDrawable drawable4x5_12;
    private static BitmapDrawable drawable4x5_13;
    private static BitmapDrawable drawable4x5_14;
    private static BitmapDrawable drawable4x5_15;
    private static BitmapDrawable drawable4x5_16;
    private static BitmapDrawable drawable4x5_17;
    private static BitmapDrawable drawable4x5_18;
    private static BitmapDrawable drawable4x5_19;
    private static BitmapDrawable drawable4x5_20;
    private static BitmapDrawable drawable5x5_1;
    private static BitmapDrawable drawable5x5_2;
    private static BitmapDrawable drawable5x5_3;
    private static BitmapDrawable drawable5x5_4;
    private static BitmapDrawable drawable5x5_5;
    private static BitmapDrawable drawable5x5_6;
    private static BitmapDrawable drawable5x5_7;
    private static BitmapDrawable drawable5x5_8;
    private static BitmapDrawable drawable5x5_9;
    private static BitmapDrawable drawable5x5_10;
    private static BitmapDrawable drawable5x5_11;
    private static BitmapDrawable drawable5x5_12;
    private static BitmapDrawable drawable5x5_13;
    private static BitmapDrawable drawable5x5_14;
    private static BitmapDrawable drawable5x5_15;
    private static BitmapDrawable drawable5x5_16;
    private static BitmapDrawable drawable5x5_17;
    private static BitmapDrawable drawable5x5_18;
    private static BitmapDrawable drawable5x5_19;
    private static BitmapDrawable drawable5x5_20;
    private static BitmapDrawable drawable5x5_21;
    private static BitmapDrawable drawable5x5_22;
    private static BitmapDrawable drawable5x5_23;
    private static BitmapDrawable drawable5x5_24;
    private static BitmapDrawable drawable5x5_25;
    /**
     * Current arrangement in row-major order: tileList[i] is the id of the tile now at cell i. The
     * puzzle is solved when every cell i holds String.valueOf(i).
     */
    private static String[] tileList;
    /**
     * Counts poll responses, so that the opponent's avatar is loaded with Glide on the first
     * response only.
     */
    int dpload = 0;
    String zero = "0";
    /**
     * Source size in pixels, recorded by each slicing task to compute BitmapRatio.
     */
    private int BitmapWidth, BitmapHeight;
    /**
     * Source height divided by width; 1200 / 800 gives 1.5. It scales the cell height in
     * addimagetofitlayout so that the tiles keep the picture's proportions.
     */
    private static Float BitmapRatio;
    /**
     * DeviceWidthinPixel is the screen width in pixels minus 26dp. That equals the 13dp left and
     * right padding that addimagetofitlayout sets on the grid, so the width divided among columns
     * is the space inside the padding.
     */
    private static float DeviceHeightinPixel, DeviceWidthinPixel;
    private Float Devicewidth;
    /**
     * Screen height in dp; 2340 px at density 3 gives 780. addimagetofitlayout compares it with
     * BitmapRatio times mColumnWidth.
     */
    private static Float Deviceheight;

    //=== Global Chat
    protected App mMyApp;
    private Dialog shortcutmsgdialog;
    /**
     * Chat sheet built once in onCreate. Each call to openbottomnav wires up its views again and
     * shows it.
     */
    BottomSheetDialog chatbottomsheet;
    private static @SuppressLint("StaticFieldLeak")
    Dialog chatdialog;
    private RecyclerView lv;
    /**
     * Messages shown in the chat sheet. A send from the sheet appends to this list locally, and
     * each poll that returns a message array clears it and rebuilds it from that array.
     */
    ArrayList<gs_livechat> chatmessages = new ArrayList<>();
    private MsgAdapter msgadapter;
    /**
     * Set by a poll when the message count rises. It is cleared only after the sound and vibration
     * play for a message from the opponent.
     */
    private boolean newmsgavailable = false;
    private ImageView nomsglayout;
    /**
     * 1 while the chat sheet is shown and 0 after it is closed through its background. Every poll
     * sends it as chatbottomsheetvisible.
     */
    private int chatbottomsheetvisible = 0;

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Clears the App's current-activity reference only when it still points at this screen, so a
     * screen registered later is left in place.
     */
    private void clearReferences() {
        Activity currentActivity = mMyApp.getCurrentActivity();
        if (this.equals(currentActivity))
            mMyApp.setCurrentActivity(null);
    }

    /**
     * Reads the match and grid settings from the intent, starts loading the picture, starts
     * polling when there is a match, wires the chat, profile and preview controls, and records the
     * screen sizes used to size the grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature to run before setContentView; the full-screen
        // flag hides the status bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.newactivityplay);
        Customerid = "";
        //==Fb==
        FBAds mFBAds = new FBAds(NewPlayActivity.this);
        // Loads a native ad into this layout's container through the FBAds helper.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        mFBAds.loadNativeAd(nativeAdLayout);
        //====================
        mMyApp = (App) this.getApplicationContext();
        otherplayerID = "";
        //=================
        chatbottomsheet = new BottomSheetDialog(this, R.style.BottomSheetDialogThme);
        chatbottomsheet.setContentView(R.layout.chatdialog);
        chatbottomsheet.onSaveInstanceState();
        chatbottomsheet.setCancelable(true);
        chatbottomsheet.setCanceledOnTouchOutside(true);
        //=================
        seconds = 0;
        otherplayerID = getIntent().getStringExtra("otherplayerID");
        matchid = getIntent().getStringExtra("matchid");
        imagename = getIntent().getStringExtra("imagename");
        imagepath = getIntent().getStringExtra("imagepath");
        Level = getIntent().getStringExtra("Level");
        // The grid extras arrive as strings. Integer.parseInt throws NumberFormatException if one
        // is missing or is not a number. DIMENSIONS is read on its own and is not computed as
        // COLUMNS times ROW.
        COLUMNS = Integer.parseInt(getIntent().getStringExtra("COLUMNS"));
        ROW = Integer.parseInt(getIntent().getStringExtra("ROW"));
        DIMENSIONS = Integer.parseInt(getIntent().getStringExtra("DIMENSIONS"));
        // An explicit myuserid extra takes priority over the stored user id.
        if (getIntent().getStringExtra("myuserid") == null) {
            Customerid = getCustomerid(NewPlayActivity.this);
        } else {
            Customerid = getIntent().getStringExtra("myuserid");
        }
        // A copy under the app cache directory is decoded locally; otherwise the picture is
        // fetched from imagepath. Both tasks end in Convertbitmapintogame with the same progress
        // dialog.
        File file = new File(this.getCacheDir() + "/" + imagename);
        if (file.exists()) {
            new NewPlayActivity.GetBitmapfromcache(universalprogressdialog(NewPlayActivity.this), NewPlayActivity.this, file).execute();
        } else {
            new NewPlayActivity.GetBitmap(universalprogressdialog(NewPlayActivity.this), NewPlayActivity.this).execute();
        }
        //==================== Chat================
        if (!matchid.equals("0")) {
            // Starts the poll chain for a real match and shows the chat strip. For a solo game the
            // static chat summary is reset, so values left by an earlier match are not passed on
            // to GameOverActivity.
            keepcheckingiflose(matchid);
            findViewById(R.id.msglayout).setVisibility(View.VISIBLE);
        } else {
            otherusername = profilepic = Lastmsg = "";
            msgcount = 0;
        }
        //====================================
        playerdp = findViewById(R.id.playerdp);
        (findViewById(R.id.msg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openbottomnav();
            }
        });
        //=============
        (findViewById(R.id.more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutmsg();
            }
        });
        //=============
        rr2 = findViewById(R.id.rr2);
        // Tapping the avatar opens a profile screen chosen by comparing the opponent id with the
        // stored user id.
        playerdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the two ids are equal, the user's own profile opens; otherwise the other
                // player's profile opens with that id as otheruserid.
                if (otherplayerID.equalsIgnoreCase(BaseActivity.getCustomerid(NewPlayActivity.this))) {
                    Intent intent = new Intent(NewPlayActivity.this, S_ProfileActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewPlayActivity.this, O_ProfileActivity.class);
                    intent.putExtra("otheruserid", otherplayerID);
                    startActivity(intent);
                }
            }
        });
        //=============
        rr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playclickbtnsound(NewPlayActivity.this);
                // Tapping rr2 plays the click sound and shows the full source picture in
                // previewdialog.
                previewdialog();
            }
        });
        // Bound here so that static code can reach the grid and the timer; init binds the grid
        // again just before slicing.
        mGridView = findViewById(R.id.grid);
        chronometer = findViewById(R.id.chronometer);
        //======================

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        // A dp value is pixels divided by density: 1080 px at density 3 is 360 dp.
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;
        Deviceheight = dpHeight;
        Devicewidth = dpWidth;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        DeviceHeightinPixel = displayMetrics.heightPixels;
        // With 1080 px and density 3, 26dp is 78 px, which leaves 1002 px for addimagetofitlayout
        // to split among COLUMNS.
        DeviceWidthinPixel = displayMetrics.widthPixels - pxFromDp(getApplicationContext(), 26f);
        // Dialogs created with this activity as their context and kept for later reuse.
        myDialog = new Dialog(this);
        chatdialog = new Dialog(this);
    }

    /**
     * Opens the chat sheet. On every call the views are looked up again and a new adapter over the
     * shared chatmessages list is attached, so messages from polling and local sends show in the
     * same list.
     */
    private void openbottomnav() {
        //=========================
        ImageView closebtn = chatbottomsheet.findViewById(R.id.closebtn);
        // setHasFixedSize tells RecyclerView that changes to the items do not change the list's
        // own size.
        lv = chatbottomsheet.findViewById(R.id.rv);
        lv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // stackFromEnd fills the list from the bottom, so the newest messages sit next to the
        // input.
        layoutManager.setStackFromEnd(true);
        lv.setLayoutManager(layoutManager);
        // A new adapter over the same list is made on each call. Polls notify msgadapter, so the
        // adapter from the latest opening is the one they refresh.
        msgadapter = new MsgAdapter(NewPlayActivity.this, chatmessages);
        lv.setAdapter(msgadapter);
        //=======================
        View background = chatbottomsheet.findViewById(R.id.background);
        nomsglayout = chatbottomsheet.findViewById(R.id.nomsglayout);
        EditText msgedittext = chatbottomsheet.findViewById(R.id.msgedittext);
        ImageView sendbtn = chatbottomsheet.findViewById(R.id.sendbtn);

        //===================
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close button through the background handler, so both use one close
                // path that resets chatbottomsheetvisible and hides the keyboard.
                background.performClick();
            }
        });
        //==================
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = msgedittext.getText().toString().trim();
                // Nothing is sent while the opponent id is blank or the message is empty after
                // trim.
                if (!otherplayerID.trim().isEmpty() && !message.isEmpty()) {
                    Calendar c = Calendar.getInstance();
                    // Local time in this pattern, passed through converttimeforuser, the same
                    // conversion that polls apply to server times.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String genratedtime = df.format(c.getTime());
                    msgedittext.setText("");
                    gs_livechat gs_livechat = new gs_livechat();
                    // Id 0 and message type 2 mark a locally added message from this user. The
                    // next poll that returns a message array rebuilds the list, and this local
                    // entry is dropped.
                    gs_livechat.setId(0);
                    gs_livechat.setSend_from(Customerid);
                    gs_livechat.setSend_to(otherplayerID);
                    gs_livechat.setMessage(message);
                    gs_livechat.setShowdate(false);
                    gs_livechat.setDatetime(converttimeforuser(genratedtime));
                    gs_livechat.setMessageType(2);
                    chatmessages.add(gs_livechat);
                    msgadapter.notifyDataSetChanged();
                    if (chatmessages.size() < 1) {
                        nomsglayout.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    } else {
                        nomsglayout.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    }
                    // Scrolls to the last item after one second, once the adapter change has been
                    // laid out.
                    lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.scrollToPosition(lv.getAdapter().getItemCount() - 1);
                        }
                    }, 1000);

                    //==========================
                    sendthemessage(NewPlayActivity.this, message, otherplayerID, Customerid);
                }
            }
        });

        //============= Show Bottomsheet===========================

        chatbottomsheet.setOnShowListener((dialogInterface) -> {
            // Marks the sheet as open for the next poll's parameters.
            chatbottomsheetvisible = 1;
            FrameLayout bottomSheet = chatbottomsheet.findViewById(R.id.design_bottom_sheet);
            // Expands the sheet fully instead of leaving it partly collapsed, then forces the
            // keyboard up and focuses the input.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            msgedittext.requestFocus();
            // Shows the empty-chat image in place of the list while there are no messages.
            if (chatmessages.size() < 1) {
                nomsglayout.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            } else {
                nomsglayout.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }
        });
        // Closes the chat: clears the open flag, drops focus, hides the keyboard, then dismisses
        // the sheet.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatbottomsheetvisible = 0;
                msgedittext.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(msgedittext.getWindowToken(), 0);
                chatbottomsheet.dismiss();
            }
        });
        // Touching the list hides the keyboard. Returning false lets the list still handle the
        // touch, so scrolling works.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                msgedittext.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(msgedittext.getWindowToken(), 0);
                return false;
            }
        });
        // show() runs only when the sheet is not already on screen. The listeners above are
        // replaced on every call, because setOnClickListener keeps only the latest listener.
        if (!chatbottomsheet.isShowing()) {
            chatbottomsheet.show();
        }
    }

    /**
     * POSTs the match id, this user's id, the opponent's id and the chat-open flag to the
     * keepcheckingiflose endpoint. Each response updates the opponent's name, avatar and chat.
     * While winner is "0", the next poll is sent at once; any other value finishes the game
     * through SaveImagetoshare. Requests run back to back with no delay until a winner appears, a
     * request fails, a response cannot be parsed, or the stored request is cancelled.
     */
    public void keepcheckingiflose(String MatchID) {
        stringRequest_winnercheck = new StringRequest(Request.Method.POST, keepcheckingiflose,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The first block reads otherusername, profilepic, msgcount and
                            // winner. If one is missing, a JSONException reaches the catch below
                            // before the next poll is sent, so the chain stops after showing a
                            // toast.
                            JSONObject obj = new JSONObject(response);
                            otherusername = obj.getString("otherusername");
                            profilepic = obj.getString("profilepic");

                            if (dpload == 0) {
                                // The avatar URL is dppath plus the profilepic value plus ".jpg".
                                // Glide shows profff on error, caches both the source and the
                                // result on disk, and shows a 10% thumbnail while loading.
                                String url2 = dppath + profilepic + ".jpg";
                                Glide.with(NewPlayActivity.this)
                                        .load(url2)
                                        .apply(new RequestOptions()
                                                .error(R.drawable.profff)
                                                .centerCrop()).listener(new RequestListener<Drawable>() {
                                            // Both callbacks return false, so Glide still sets the
                                            // image or the error drawable itself.
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                                return false;
                                            }
                                        })
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .thumbnail(0.1f)
                                        .into(playerdp);
                            }
                            dpload = dpload + 1;
                            int newmsgcount = obj.getInt("msgcount");
                            // Only a rise over a non-zero stored count raises the flag: a count of
                            // 3 followed by 5 sets it, while 0 followed by 5 does not. The first
                            // count seen after a solo start therefore gives no alert.
                            if (msgcount != 0 && newmsgcount > msgcount) {
                                newmsgavailable = true;
                            }
                            msgcount = newmsgcount;
                            // winner "0" means no result yet: seconds is refreshed and the next
                            // poll is queued. Any other value ends the game here, through the same
                            // SaveImagetoshare path that a solved grid takes.
                            if (obj.getString("winner").trim().equalsIgnoreCase("0")) {
                                long millis = SystemClock.elapsedRealtime() - chronometer.getBase();
                                // The cast applies to millis before the division: 65400 ms gives
                                // 65 seconds.
                                seconds = (int) millis / 1000;
                                keepcheckingiflose(MatchID);
                            } else {
                                SaveImagetoshare();
                            }
                        } catch (Exception e) {
                            Toast.makeText(NewPlayActivity.this, "error:" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        //==========================
                        if (msgcount > 0) {
                            // Runs after the winner block whether or not that block threw, and
                            // only when the latest count is positive.
                            try {
                                // converting response to json object
                                JSONObject obj = new JSONObject(response);
                                String array = obj.getString("msgarray");
                                // A msgarray of "0" means there are no messages to show; any other
                                // value is parsed as a JSON array of message objects.
                                if (!array.equals("0")) {
                                    JSONArray arry = new JSONArray(array);

                                    // The list is rebuilt from scratch on each poll, which also
                                    // drops entries added locally by the send button.
                                    chatmessages.clear();
                                    for (int i = 0; i < arry.length(); i++) {
                                        JSONObject object = arry.getJSONObject(i);
                                        int id = object.getInt("id");
                                        String send_from = object.getString("send_from");
                                        String send_to = object.getString("send_to");
                                        String message = object.getString("message");
                                        String genratedtime = object.getString("datetime");
                                        gs_livechat gs_livechat = new gs_livechat();
                                        gs_livechat.setId(id);
                                        gs_livechat.setSend_from(send_from);
                                        gs_livechat.setSend_to(send_to);
                                        gs_livechat.setMessage(message);
                                        gs_livechat.setShowdate(false);
                                        gs_livechat.setDatetime(converttimeforuser(genratedtime));
                                        // Messages from this user get type 2 and all others get
                                        // type 1, the same split the send button uses for local
                                        // messages.
                                        if (send_from.equalsIgnoreCase(Customerid)) {
                                            gs_livechat.setMessageType(2);
                                        } else {
                                            gs_livechat.setMessageType(1);
                                        }
                                        chatmessages.add(gs_livechat);
                                    }
                                    // msgadapter and lv stay null until the chat sheet is opened
                                    // for the first time, so these updates are skipped before
                                    // then.
                                    if (msgadapter != null) {
                                        msgadapter.notifyDataSetChanged();
                                    }
                                    if (lv != null) {
                                        if (chatmessages.size() < 1) {
                                            nomsglayout.setVisibility(View.VISIBLE);
                                            lv.setVisibility(View.GONE);
                                        } else {
                                            nomsglayout.setVisibility(View.GONE);
                                            lv.setVisibility(View.VISIBLE);
                                        }
                                        lv.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lv.scrollToPosition(lv.getAdapter().getItemCount() - 1);
                                            }
                                        }, 1000);
                                    }
                                    //====================
                                    int lastindex = chatmessages.size() - 1;
                                    // The strip shows the newest message, with "You: " in front
                                    // when this user sent it. Lastmsg keeps that text for
                                    // GameOverActivity.
                                    String LastMSg = chatmessages.get(lastindex).getMessage();
                                    String Last_Msg_sender_id = chatmessages.get(lastindex).getSend_from();
                                    TextView searchmsg = findViewById(R.id.msg);
                                    if (Last_Msg_sender_id.equalsIgnoreCase(Customerid)) {
                                        Lastmsg = "You: " + LastMSg;
                                        searchmsg.setText(Lastmsg);
                                    } else {
                                        Lastmsg = LastMSg;
                                        searchmsg.setText(Lastmsg);
                                    }
                                    // Sound and a 200 ms vibration play only for a flagged rise
                                    // whose newest message came from the opponent, and the flag is
                                    // then cleared. If the newest message is this user's, the flag
                                    // stays set for a later poll.
                                    if (newmsgavailable && !Last_Msg_sender_id.equalsIgnoreCase(Customerid)) {
                                        playnewmsgsound(NewPlayActivity.this);
                                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                        v.vibrate(200);
                                        newmsgavailable = false;
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(NewPlayActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            TextView searchmsg = findViewById(R.id.msg);
                            // With no messages, the strip invites the user to chat with the
                            // opponent by name.
                            searchmsg.setText("Start chatting with " + otherusername + "...");
                        }
                        //==========================
                    }
                }, new Response.ErrorListener() {
            // A failed request shows a toast and sends no further poll, so the chain stops there.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(NewPlayActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley builds these parameters when it sends the request, so
                // chatbottomsheetvisible reflects the sheet state at send time.
                params.put("chatbottomsheetvisible", "" + chatbottomsheetvisible);
                params.put("MatchID", MatchID);
                params.put("myc_id", Customerid);
                params.put("otherplayerID", otherplayerID);
                return params;
            }
        };
        // Added to the shared Volley queue. Volley delivers responses on the main thread, which
        // lets the callbacks above update views.
        VolleySingleton.getInstance(NewPlayActivity.this).addToRequestQueue(stringRequest_winnercheck);
    }

    /**
     * Picks the slicing task by DIMENSIONS alone: 6 is cut 2 across by 3 down and 12 is cut 3
     * across by 4 down, so the slicing shape comes from the count, not from COLUMNS. A null
     * picture closes the screen instead. The chosen task dismisses prd once it has finished.
     */
    private void Convertbitmapintogame(ProgressDialog prd) {
        if (transferbitmapImage != null) {
            if (DIMENSIONS == 4) {
                new NewPlayActivity.AsyncTaskExample2x2(prd).execute();
            }
            if (DIMENSIONS == 6) {
                new NewPlayActivity.AsyncTaskExample2x3(prd).execute();
            }
            if (DIMENSIONS == 8) {
                new NewPlayActivity.AsyncTaskExample2x4(prd).execute();
            }
            if (DIMENSIONS == 10) {
                new NewPlayActivity.AsyncTaskExample2x5(prd).execute();
            }
            if (DIMENSIONS == 9) {
                new NewPlayActivity.AsyncTaskExample3x3(prd).execute();
            }
            if (DIMENSIONS == 12) {
                new NewPlayActivity.AsyncTaskExample3x4(prd).execute();
            }
            if (DIMENSIONS == 15) {
                new NewPlayActivity.AsyncTaskExample3x5(prd).execute();
            }
            if (DIMENSIONS == 16) {
                new NewPlayActivity.AsyncTaskExample4x4(prd).execute();
            }
            if (DIMENSIONS == 20) {
                new NewPlayActivity.AsyncTaskExample4x5(prd).execute();
            }
            if (DIMENSIONS == 25) {
                new NewPlayActivity.AsyncTaskExample5x5(prd).execute();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Shows the whole source picture over a transparent window. The close button plays the back
     * sound and dismisses it, and a touch outside or a back press also closes it.
     */
    private void previewdialog() {
        myDialog.setContentView(R.layout.previewpopup);
        ImageView imagevie = (ImageView) myDialog.findViewById(R.id.imageview);
        ImageView closebtn = (ImageView) myDialog.findViewById(R.id.closebtn);
        imagevie.setImageBitmap(transferbitmapImage);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playbackbtnsound(NewPlayActivity.this);
                myDialog.dismiss();
            }
        });
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setCancelable(true);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Binds the grid, sets its column count and resets tileList to the solved order "0" up to
     * DIMENSIONS - 1. It has to run before scramble, which shuffles the array created here.
     */
    private void init() {
        mGridView = (GestureDetectNewView1) findViewById(R.id.grid);
        mGridView.setNumColumns(COLUMNS);
        tileList = new String[DIMENSIONS];
        for (int i = 0; i < DIMENSIONS; i++) {
            tileList[i] = String.valueOf(i);
        }
    }

    /**
     * Fisher-Yates shuffle: moving i down from the last cell, it swaps cell i with a random cell
     * from 0 to i, so every arrangement is equally likely. That includes the solved order;
     * isSolved is checked only after a move.
     */
    private void scramble() {
        int index;
        String temp;
        Random random = new Random();
        for (int i = tileList.length - 1; i > 0; i--) {
            // nextInt(i + 1) returns a value from 0 to i inclusive. With 9 cells the first step
            // picks among all 9 and the last step between cells 0 and 1.
            index = random.nextInt(i + 1);
            temp = tileList[index];
            tileList[index] = tileList[i];
            tileList[i] = temp;
        }
    }

    /**
     * Makes the grid visible and reads its width on the next layout pass. Until that pass runs,
     * mColumnWidth keeps its previous value, which is 0 before any pass has run.
     */
    private void setDimensions() {
        mGridView.setVisibility(View.VISIBLE);
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first callback, so the width is read once
                // rather than on every later layout.
                mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int displayWidth = mGridView.getMeasuredWidth();
                mGridView.getMeasuredHeight();
                // Integer division: 1002 px over 3 columns gives 334.
                mColumnWidth = displayWidth / COLUMNS;

            }
        });
    }

    /**
     * Waits 100 ms on the calling thread's looper, then draws the grid into a new ARGB_8888 bitmap
     * stored in Currentgamebitmap and calls Gamefinished. The delay gives the view time to lay out
     * the adapter set by the final swap before it is drawn.
     */
    public static void SaveImagetoshare() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bitmap takes the grid's current on-screen size, padding included.
                Currentgamebitmap = Bitmap.createBitmap(mGridView.getWidth(), mGridView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(Currentgamebitmap);
                mGridView.draw(c);
                Gamefinished();
            }
        }, 100);
    }

    /**
     * Exchanges the tiles at currentPosition and currentPosition + swap, rebuilds the whole grid
     * from tileList, refreshes seconds and ends the game if the grid is solved. moveTiles supplies
     * the offset: ±1 for a sideways step and ±COLUMNS for a row step, so moving down from cell 4
     * in a 3-wide grid trades cells 4 and 7. An offset that leaves tileList throws
     * ArrayIndexOutOfBoundsException, so callers must keep it in range.
     */
    private static void swap(Context context, final int currentPosition, int swap) {
        //Sound while moving----------
        playstepsound(context);
        String newPosition = tileList[currentPosition + swap];
        tileList[currentPosition + swap] = tileList[currentPosition];
        tileList[currentPosition] = newPosition;
        // DIMENSIONS can match at most one of these checks. Each display method rebuilds every
        // view and sets a new adapter; it does not move just the two views that changed.
        if (DIMENSIONS == 4) {
            display2x2_4(context);
        }
        if (DIMENSIONS == 6) {
            display2x3_6(context);
        }
        if (DIMENSIONS == 8) {
            display2x4_8(context);
        }
        if (DIMENSIONS == 10) {
            display2x5_10(context);
        }
        if (DIMENSIONS == 9) {
            display3x3_9(context);
        }
        if (DIMENSIONS == 12) {
            display3x4_12(context);
        }
        if (DIMENSIONS == 15) {
            display3x5_15(context);
        }
        if (DIMENSIONS == 16) {
            display4x4_16(context);
        }
        if (DIMENSIONS == 20) {
            display4x5_20(context);
        }
        if (DIMENSIONS == 25) {
            display5x5_25(context);
        }
        long millis = SystemClock.elapsedRealtime() - chronometer.getBase();
        seconds = (int) millis / 1000;
        // Checked after every move. A solved grid goes to SaveImagetoshare, the same ending that a
        // reported winner takes.
        if (isSolved()) {
            SaveImagetoshare();
        }
    }

    /**
     * Stops polling and the timer, starts GameOverActivity with the match, grid, chat and time
     * data as string extras, then closes this screen. Each extra is built as "" + value, so a null
     * field arrives as the text "null".
     */
    private static void Gamefinished() {
        if (stringRequest_winnercheck != null) {
            stringRequest_winnercheck.cancel();
        }
        chronometer.stop();
        // Splits seconds into parts: 3725 gives 1 hour, 2 minutes and 5 seconds.
        final int hrs = seconds / 3600;
        final int mins = (seconds % 3600) / 60;
        final int secs = seconds % 60;
        //=====================================
        Intent intent = new Intent(activity, GameOverActivity.class);
        intent.putExtra("myuserid", "" + Customerid);
        intent.putExtra("Lastmsg", "" + Lastmsg);
        intent.putExtra("otherusername", "" + otherusername);
        intent.putExtra("msgcount", "" + msgcount);
        intent.putExtra("profilepic", "" + profilepic);
        intent.putExtra("otherplayerID", "" + otherplayerID);
        intent.putExtra("COLUMNS", "" + COLUMNS);
        intent.putExtra("ROW", "" + ROW);
        intent.putExtra("Level", "" + Level);
        intent.putExtra("imagename", "" + imagename);
        intent.putExtra("imagepath", "" + imagepath);
        intent.putExtra("opponantwonboolean", "" + opponantwonbooleanStr);
        // Both the level and matchid extras carry matchid.
        intent.putExtra("level", "" + matchid);
        intent.putExtra("matchid", "" + matchid);
        //======
        intent.putExtra("Hours", "" + hrs);
        intent.putExtra("Minutes", "" + mins);
        intent.putExtra("Seconds", "" + secs);
        //======
        activity.startActivity(intent);
        // Finishing here removes the play screen from the back stack.
        activity.finish();
    }

    /**
     * Registers this screen as the App's current activity and as the static activity that
     * Gamefinished and addimagetofitlayout use.
     */
    @Override
    protected void onResume() {
        mMyApp.setCurrentActivity(this);
        activity = this;
        super.onResume();
        if (matchid != null && matchid.trim().length() >= 1) {
            if (!matchid.isEmpty()) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending poll keeps its response from starting another request after the
        // screen is gone.
        if (stringRequest_winnercheck != null) {
            stringRequest_winnercheck.cancel();
        }
    }

    /**
     * Returns true only if every cell i holds String.valueOf(i), and stops at the first mismatch.
     * An empty tileList returns false because solved starts as false. For 2x2, {"0","1","3","2"}
     * fails at cell 2.
     */
    private static boolean isSolved() {
        boolean solved = false;
        for (int i = 0; i < tileList.length; i++) {
            if (tileList[i].equals(String.valueOf(i))) {
                solved = true;
            } else {
                solved = false;
                break;
            }
        }
        return solved;
    }

    /**
     * Turns a gesture at a cell into a swap offset and allows only moves that stay on the grid.
     * Branches are tested in order: top-left, top row, top-right, left column, the right cell of
     * rows two and three, bottom-left, bottom row, then all other cells. Order matters where cases
     * overlap: in 3x3, cell 8 is both the bottom-right corner and 3 * COLUMNS - 1, and the bound
     * on down in that branch stops it.
     */
    public static void moveTiles(Context context, String direction, int position) {
        // Top-left corner: only right and down stay on the grid.
        if (position == 0) {
            if (direction.equals(right)) {
                swap(context, position, 1);
            } else if (direction.equals(down)) {
                swap(context, position, COLUMNS);
            }
        } else if (position > 0 && position < (COLUMNS - 1)) {
            // Top row between the corners: left, right and down; up would leave the grid.
            if (direction.equals(left)) {
                swap(context, position, -1);
            } else if (direction.equals(down)) {
                swap(context, position, COLUMNS);
            } else if (direction.equals(right)) {
                swap(context, position, 1);
            }
        } else if (position == (COLUMNS - 1)) {
            // Top-right corner: left and down only.
            if (direction.equals(left)) {
                swap(context, position, -1);
            } else if (direction.equals(down)) {
                swap(context, position, COLUMNS);
            }
        } else if (position > (COLUMNS - 1) && (position < DIMENSIONS - COLUMNS) && (position % COLUMNS) == 0) {
            // Left column below the top row and above the bottom row, such as cell 3 in 3x3: up,
            // right and down.
            if (direction.equals(up)) {
                swap(context, position, -COLUMNS);
            } else if (direction.equals(right)) {
                swap(context, position, 1);
            } else if (direction.equals(down)) {
                swap(context, position, COLUMNS);
            }
        } else if (position == (2 * COLUMNS - 1)) {
            // Right cell of row two, such as cell 5 in 3x3. Down is allowed only above the bottom
            // row: in 2x2, cell 3 fails 3 <= 4 - 2 - 1, so it stays put.
            if (direction.equals(up)) {
                swap(context, position, -COLUMNS);
            } else if (direction.equals(left)) {
                swap(context, position, -1);
            } else if (direction.equals(down)) {
                if (position <= DIMENSIONS - COLUMNS - 1) {
                    swap(context, position, COLUMNS);
                }
            }
        } else if (position == (3 * COLUMNS - 1)) {
            // Right cell of row three, such as cell 8 in 3x3, which is also the bottom-right
            // corner there. The check 8 <= 5 fails, so down is refused.
            if (direction.equals(up)) {
                swap(context, position, -COLUMNS);
            } else if (direction.equals(left)) {
                swap(context, position, -1);
            } else if (direction.equals(down)) {
                if (position <= DIMENSIONS - COLUMNS - 1) {
                    swap(context, position, COLUMNS);
                }
            }
        } else if (position == (DIMENSIONS - COLUMNS)) {
            // Bottom-left corner, such as cell 6 in 3x3: up and right only.
            if (direction.equals(up)) {
                swap(context, position, -COLUMNS);
            } else if (direction.equals(right)) {
                swap(context, position, 1);
            }
        } else if (position < (DIMENSIONS - 1) && position > (DIMENSIONS - COLUMNS)) {
            // Bottom row between the corners: up, left and right; down would leave the grid.
            if (direction.equals(up)) {
                swap(context, position, -COLUMNS);
            } else if (direction.equals(left)) {
                swap(context, position, -1);
            } else if (direction.equals(right)) {
                swap(context, position, 1);
            }
        } else {
            // Remaining cells: the interior, right-column cells from row four down, and the
            // bottom-right corner in grids of four or more rows. Left needs no guard because no
            // left-column cell reaches this branch.
            if (direction.equals(up)) {
                swap(context, position, -COLUMNS);
            } else if (direction.equals(left)) {
                swap(context, position, -1);
            } else if (direction.equals(right)) {
                // Interior cells swap right; the right column has nothing to its right.
                if (position % COLUMNS != COLUMNS - 1) {
                    swap(context, position, 1);
                }
            } else {
                // Any other direction is handled as down and is allowed only above the bottom row:
                // in 4x4, cell 15 fails 15 <= 11.
                if (position <= DIMENSIONS - COLUMNS - 1) {
                    swap(context, position, COLUMNS);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens the quick-message dialog. It ignores back presses and outside touches, so it closes
     * through its go-back button or after a quick message is sent.
     */
    private void shortcutmsg() {
        shortcutmsgdialog = new Dialog(this, R.style.DialogThemewithoutstatusbar);
        shortcutmsgdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        shortcutmsgdialog.setContentView(R.layout.shortcutmsg);
        shortcutmsgdialog.setCancelable(false);
        shortcutmsgdialog.setCanceledOnTouchOutside(false);
        (shortcutmsgdialog.findViewById(R.id.gobackbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortcutmsgdialog.dismiss();
            }
        });
        shortcutmsgdialog.show();
    }

    /**
     * Sends the text of the tapped view to the opponent and closes the quick-message dialog. The
     * view must be a TextView, or the cast throws ClassCastException. Unlike the sheet's send
     * button, it adds nothing to chatmessages, so the message shows in the list once a poll
     * rebuilds it.
     */
    public void sendshortcutmsg(View view) {
        TextView tw = ((TextView) view);
        String message = tw.getText().toString();
        sendthemessage(NewPlayActivity.this, message, otherplayerID, Customerid);
        if (shortcutmsgdialog.isShowing()) {
            shortcutmsgdialog.dismiss();
        }
    }
    //================Start of Game Drawable Grid Puzzle

    private static void display2x2_4(Context context) {
        // Builds one new ImageView per cell in tileList order and gives each the tile matching the
        // id stored there; cell 0 holding "3" shows drawable2x2_4. The views go to
        // addimagetofitlayout, which replaces the grid's adapter.
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            // Clears the state list animator, which exists only from API 21, so the tiles run no
            // state-change animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            // An id that matches no case leaves the view empty, but the view still takes its cell,
            // so positions stay aligned.
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable2x2_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable2x2_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable2x2_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable2x2_4.getBitmap());
                    break;
            }
            views.add(imageView);
        }
        addimagetofitlayout(context, views);
    }

    /**
     * Sets 13dp side padding and a new CustomAdapter1 with a cell width of DeviceWidthinPixel /
     * COLUMNS and a cell height of (DeviceWidthinPixel * BitmapRatio) / ROW. With 1002 px, 3
     * columns, 3 rows and a ratio of 1.5, each cell is 334 by 501 px, so the grid keeps the
     * picture's shape.
     */
    private static void addimagetofitlayout(Context context, ArrayList<ImageView> imageViews) {
        // When one column width times BitmapRatio, in pixels, exceeds the screen height in dp, top
        // and bottom padding is 18dp; otherwise it is 15dp. The adapter is the same in both
        // branches. With 334 * 1.5 = 501 against 780, the 15dp branch is taken.
        if (Math.round(BitmapRatio * mColumnWidth) > Math.round(Deviceheight)) {
            mGridView.setPadding((int) pxFromDp(context, 13f), (int) pxFromDp(context, 18f), (int) pxFromDp(context, 13f), (int) pxFromDp(context, 18f));
            mGridView.setAdapter(new CustomAdapter1(activity, imageViews, DeviceWidthinPixel / COLUMNS, (DeviceWidthinPixel * BitmapRatio) / ROW));
        } else {
            mGridView.setPadding((int) pxFromDp(context, 13f), (int) pxFromDp(context, 15f), (int) pxFromDp(context, 13f), (int) pxFromDp(context, 15f));
            mGridView.setAdapter(new CustomAdapter1(activity, imageViews, DeviceWidthinPixel / COLUMNS, (DeviceWidthinPixel * BitmapRatio) / ROW));
        }
    }

    /**
     * Same build as display2x2_4 for six cells: ids "0" to "5" map to drawable2x3_1 to
     * drawable2x3_6, the tiles cut 2 across by 3 down.
     */
    private static void display2x3_6(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable2x3_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable2x3_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable2x3_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable2x3_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable2x3_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable2x3_6.getBitmap());
                    break;
            }
            views.add(imageView);
        }

        addimagetofitlayout(context, views);
    }

    /**
     * Eight-cell build: ids "0" to "7" select drawable2x4_1 to drawable2x4_8, so in a solved grid
     * of two columns, row r, column c shows drawable2x4_(2r + c + 1).
     */
    private static void display2x4_8(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable2x4_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable2x4_2.getBitmap());

                    break;
                case "2":
                    imageView.setImageBitmap(drawable2x4_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable2x4_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable2x4_5.getBitmap());

                    break;
                case "5":
                    imageView.setImageBitmap(drawable2x4_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable2x4_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable2x4_8.getBitmap());
                    break;
            }
            views.add(imageView);

        }

        addimagetofitlayout(context, views);
    }

    /**
     * Ten-cell build for the 2 by 5 slicing; the two-character id "9" maps to drawable2x5_10, so
     * ids are matched as whole strings.
     */
    private static void display2x5_10(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable2x5_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable2x5_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable2x5_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable2x5_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable2x5_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable2x5_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable2x5_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable2x5_8.getBitmap());
                    break;
                case "8":
                    imageView.setImageBitmap(drawable2x5_9.getBitmap());
                    break;
                case "9":
                    imageView.setImageBitmap(drawable2x5_10.getBitmap());
                    break;
            }
            views.add(imageView);

        }

        addimagetofitlayout(context, views);
    }

    /**
     * Nine-cell build: id "4", the middle tile of the 3x3 picture, maps to drawable3x3_5.
     */
    private static void display3x3_9(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable3x3_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable3x3_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable3x3_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable3x3_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable3x3_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable3x3_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable3x3_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable3x3_8.getBitmap());
                    break;
                case "8":
                    imageView.setImageBitmap(drawable3x3_9.getBitmap());
                    break;
            }
            views.add(imageView);

        }
        addimagetofitlayout(context, views);
    }

    /**
     * Twelve-cell build for tiles cut 3 across by 4 down; ids "10" and "11" select the last two
     * tiles of the bottom row.
     */
    private static void display3x4_12(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable3x4_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable3x4_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable3x4_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable3x4_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable3x4_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable3x4_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable3x4_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable3x4_8.getBitmap());
                    break;
                case "8":
                    imageView.setImageBitmap(drawable3x4_9.getBitmap());
                    break;
                case "9":
                    imageView.setImageBitmap(drawable3x4_10.getBitmap());
                    break;
                case "10":
                    imageView.setImageBitmap(drawable3x4_11.getBitmap());
                    break;
                case "11":
                    imageView.setImageBitmap(drawable3x4_12.getBitmap());
                    break;
            }
            views.add(imageView);

        }
        addimagetofitlayout(context, views);
    }

    /**
     * Fifteen-cell build for the 3 by 5 slicing; in a solved grid, cell 14 shows drawable3x5_15,
     * the bottom-right tile.
     */
    private static void display3x5_15(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable3x5_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable3x5_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable3x5_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable3x5_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable3x5_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable3x5_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable3x5_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable3x5_8.getBitmap());
                    break;
                case "8":
                    imageView.setImageBitmap(drawable3x5_9.getBitmap());
                    break;
                case "9":
                    imageView.setImageBitmap(drawable3x5_10.getBitmap());
                    break;
                case "10":
                    imageView.setImageBitmap(drawable3x5_11.getBitmap());
                    break;
                case "11":
                    imageView.setImageBitmap(drawable3x5_12.getBitmap());
                    break;
                case "12":
                    imageView.setImageBitmap(drawable3x5_13.getBitmap());
                    break;
                case "13":
                    imageView.setImageBitmap(drawable3x5_14.getBitmap());
                    break;
                case "14":
                    imageView.setImageBitmap(drawable3x5_15.getBitmap());
                    break;
            }
            views.add(imageView);

        }
        addimagetofitlayout(context, views);
    }

    /**
     * Sixteen-cell build: id "5" is row 1, column 1 of the 4x4 picture and shows drawable4x4_6.
     */
    private static void display4x4_16(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable4x4_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable4x4_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable4x4_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable4x4_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable4x4_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable4x4_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable4x4_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable4x4_8.getBitmap());
                    break;
                case "8":
                    imageView.setImageBitmap(drawable4x4_9.getBitmap());
                    break;
                case "9":
                    imageView.setImageBitmap(drawable4x4_10.getBitmap());
                    break;
                case "10":
                    imageView.setImageBitmap(drawable4x4_11.getBitmap());
                    break;
                case "11":
                    imageView.setImageBitmap(drawable4x4_12.getBitmap());
                    break;
                case "12":
                    imageView.setImageBitmap(drawable4x4_13.getBitmap());
                    break;
                case "13":
                    imageView.setImageBitmap(drawable4x4_14.getBitmap());
                    break;
                case "14":
                    imageView.setImageBitmap(drawable4x4_15.getBitmap());
                    break;
                case "15":
                    imageView.setImageBitmap(drawable4x4_16.getBitmap());
                    break;
            }
            views.add(imageView);

        }
        addimagetofitlayout(context, views);
    }

    /**
     * Twenty-cell build for tiles cut 4 across by 5 down; id "16" opens the bottom row with
     * drawable4x5_17.
     */
    private static void display4x5_20(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable4x5_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable4x5_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable4x5_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable4x5_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable4x5_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable4x5_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable4x5_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable4x5_8.getBitmap());
                    break;
                case "8":
                    imageView.setImageBitmap(drawable4x5_9.getBitmap());
                    break;
                case "9":
                    imageView.setImageBitmap(drawable4x5_10.getBitmap());
                    break;
                case "10":
                    imageView.setImageBitmap(drawable4x5_11.getBitmap());
                    break;
                case "11":
                    imageView.setImageBitmap(drawable4x5_12.getBitmap());
                    break;
                case "12":
                    imageView.setImageBitmap(drawable4x5_13.getBitmap());
                    break;
                case "13":
                    imageView.setImageBitmap(drawable4x5_14.getBitmap());
                    break;
                case "14":
                    imageView.setImageBitmap(drawable4x5_15.getBitmap());
                    break;
                case "15":
                    imageView.setImageBitmap(drawable4x5_16.getBitmap());
                    break;
                case "16":
                    imageView.setImageBitmap(drawable4x5_17.getBitmap());
                    break;
                case "17":
                    imageView.setImageBitmap(drawable4x5_18.getBitmap());
                    break;
                case "18":
                    imageView.setImageBitmap(drawable4x5_19.getBitmap());
                    break;
                case "19":
                    imageView.setImageBitmap(drawable4x5_20.getBitmap());
                    break;
            }
            views.add(imageView);

        }

        addimagetofitlayout(context, views);
    }

    /**
     * Twenty-five-cell build; id "12" is the centre tile of the 5x5 picture and shows
     * drawable5x5_13.
     */
    private static void display5x5_25(Context context) {
        final ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < tileList.length; i++) {
            ImageView imageView = new ImageView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setStateListAnimator(null);
            }
            switch (tileList[i]) {
                case "0":
                    imageView.setImageBitmap(drawable5x5_1.getBitmap());
                    break;
                case "1":
                    imageView.setImageBitmap(drawable5x5_2.getBitmap());
                    break;
                case "2":
                    imageView.setImageBitmap(drawable5x5_3.getBitmap());
                    break;
                case "3":
                    imageView.setImageBitmap(drawable5x5_4.getBitmap());
                    break;
                case "4":
                    imageView.setImageBitmap(drawable5x5_5.getBitmap());
                    break;
                case "5":
                    imageView.setImageBitmap(drawable5x5_6.getBitmap());
                    break;
                case "6":
                    imageView.setImageBitmap(drawable5x5_7.getBitmap());
                    break;
                case "7":
                    imageView.setImageBitmap(drawable5x5_8.getBitmap());
                    break;
                case "8":
                    imageView.setImageBitmap(drawable5x5_9.getBitmap());
                    break;
                case "9":
                    imageView.setImageBitmap(drawable5x5_10.getBitmap());
                    break;
                case "10":
                    imageView.setImageBitmap(drawable5x5_11.getBitmap());
                    break;
                case "11":
                    imageView.setImageBitmap(drawable5x5_12.getBitmap());
                    break;
                case "12":
                    imageView.setImageBitmap(drawable5x5_13.getBitmap());
                    break;
                case "13":
                    imageView.setImageBitmap(drawable5x5_14.getBitmap());
                    break;
                case "14":
                    imageView.setImageBitmap(drawable5x5_15.getBitmap());
                    break;
                case "15":
                    imageView.setImageBitmap(drawable5x5_16.getBitmap());
                    break;
                case "16":
                    imageView.setImageBitmap(drawable5x5_17.getBitmap());
                    break;
                case "17":
                    imageView.setImageBitmap(drawable5x5_18.getBitmap());
                    break;
                case "18":
                    imageView.setImageBitmap(drawable5x5_19.getBitmap());
                    break;
                case "19":
                    imageView.setImageBitmap(drawable5x5_20.getBitmap());
                    break;
                case "20":
                    imageView.setImageBitmap(drawable5x5_21.getBitmap());
                    break;
                case "21":
                    imageView.setImageBitmap(drawable5x5_22.getBitmap());
                    break;
                case "22":
                    imageView.setImageBitmap(drawable5x5_23.getBitmap());
                    break;
                case "23":
                    imageView.setImageBitmap(drawable5x5_24.getBitmap());
                    break;
                case "24":
                    imageView.setImageBitmap(drawable5x5_25.getBitmap());
                    break;
            }
            views.add(imageView);

        }
        addimagetofitlayout(context, views);
    }

    /**
     * Converts pixels to dp, rounded to the nearest whole number: 300 px at density 2.75 is
     * 109.09, and adding 0.5 then truncating gives 109.
     */
    public static int px2dip(Context context, float pixels) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pixels / scale + 0.5f);
    }

    /**
     * Converts dp to pixels without rounding: 13dp at density 3 is 39.0 px, and callers cast the
     * result to int for padding.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    //========================================== Start of download bitmap=======================

    class GetBitmapfromcache extends AsyncTask<String, Long, Boolean> {
        /**
         * Progress dialog that is passed on to Convertbitmapintogame.
         */
        ProgressDialog prd;
        Context context;
        File file;

        public GetBitmapfromcache(ProgressDialog prd, Context context, File file) {
            this.prd = prd;
            this.context = context;
            this.file = file;
        }

        /**
         * Decodes the cached file off the main thread. BitmapFactory.decodeFile returns null for a
         * file it cannot decode rather than throwing, so a bad cache file reaches
         * Convertbitmapintogame as a null picture and the screen closes.
         */
        @Override
        protected Boolean doInBackground(String[] urls) {
            try {
                transferbitmapImage = BitmapFactory.decodeFile(file.getPath());
                return true;
            } catch (Exception e) {
                // Log exception
                Log.e("ContentValues", e.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Dismissed here before slicing starts; the slicing task dismisses the same dialog
            // again when it finishes.
            prd.dismiss();
            Convertbitmapintogame(prd);
        }
    }

    /**
     * Downloads the picture from imagepath over a plain URL connection off the main thread and
     * decodes the stream directly.
     */
    class GetBitmap extends AsyncTask<String, Long, Boolean> {
        ProgressDialog prd;
        Context context;

        public GetBitmap(ProgressDialog prd, Context context) {
            this.prd = prd;
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String[] urls) {
            try {
                // imagepath must be a full URL. A malformed one throws, the catch below logs it,
                // and clears transferbitmapImage so that no earlier game's picture is played.
                transferbitmapImage = BitmapFactory.decodeStream(new URL(imagepath).openConnection().getInputStream());
                return true;
            } catch (Exception e) {
                // Log exception
                Log.e("ContentValues", e.toString());
                transferbitmapImage = null;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Here the dialog stays up through slicing, and the slicing task dismisses it.
            Convertbitmapintogame(prd);
        }
    }

    /**
     * Back does not leave at once: super is not called, and a YES/NO dialog asks first.
     */
    @Override
    public void onBackPressed() {
        playbackbtnsound(getApplicationContext());
        String message = "Are you sure to exit ?";
        String OK = "YES";
        String Cancel = "NO";
        exitdialogopen(this, message, OK, Cancel);
    }

    /**
     * Shows a confirmation that cannot be cancelled, with the body text hidden. YES cancels the
     * pending poll and finishes; NO only closes the dialog.
     */
    private void exitdialogopen(Activity activity, String message, String OK, String Cancel) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.customdialog2);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView txt_main = dialog.findViewById(R.id.txt_main);
        TextView txt_body = dialog.findViewById(R.id.txt_body);
        txt_body.setVisibility(View.GONE);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        txt_main.setText(message);
        btn_yes.setText(OK);
        btn_no.setText(Cancel);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending poll is cancelled before finishing, so the closing screen handles no
                // further response.
                if (stringRequest_winnercheck != null) {
                    stringRequest_winnercheck.cancel();
                }
                BaseActivity.playbackbtnsound(getApplicationContext());
                dialog.dismiss();
                finish();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.playbackbtnsound(getApplicationContext());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Cuts the picture 2 by 2 and shows it. onPreExecute, on the main thread, resets and shuffles
     * tileList and starts measuring the grid; doInBackground cuts the tiles; onPostExecute
     * dismisses the dialog, draws the grid and starts the timer at zero. The nine other slicing
     * tasks follow the same three steps.
     */
    private class AsyncTaskExample2x2 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample2x2(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // init has to come before scramble, because scramble shuffles the array that init
            // creates.
            init();
            // setDimensions only registers a layout listener, so mColumnWidth is filled in later
            // on the main thread.
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Asks for a bitmap at the picture's own size; the tiles are then cut from it using
            // the picture's dimensions.
            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs2x2_ = new Bitmap[4];
            // Each tile is width / 2 by height / 2 in integer division. For an 801 by 601 picture,
            // every tile is 400 by 300 and the last pixel column and row are left out.
            imgs2x2_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 2);
            imgs2x2_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 2);
            imgs2x2_[2] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 2);
            imgs2x2_[3] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), (transferbitmapImage.getHeight() / 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 2);

            // Fields written here are read by onPostExecute, which AsyncTask runs on the main
            // thread after doInBackground returns.
            drawable2x2_1 = new BitmapDrawable(getResources(), imgs2x2_[0]);
            drawable2x2_2 = new BitmapDrawable(getResources(), imgs2x2_[1]);
            drawable2x2_3 = new BitmapDrawable(getResources(), imgs2x2_[2]);
            drawable2x2_4 = new BitmapDrawable(getResources(), imgs2x2_[3]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            // Float division: 600 / 800 gives 0.75.
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //===================================

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Dismissed before drawing, so the grid shows as soon as its adapter is set.
            prd.dismiss();
            display2x2_4(getApplicationContext());
            // The base is set to now so the timer reads zero when the tiles first appear.
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 6: 2 tiles across by 3 down.
     */
    private class AsyncTaskExample2x3 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample2x3(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            // Returns null; onPostExecute ignores its argument and reads the drawables and ratio
            // from the fields instead.
            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs2x3_ = new Bitmap[6];
            // For an 800 by 1200 picture, each tile is 400 by 400, and the rows start at y = 0,
            // 400 and 800.
            imgs2x3_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 3);
            imgs2x3_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 3);
            imgs2x3_[2] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 3), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 3);
            imgs2x3_[3] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), (transferbitmapImage.getHeight() / 3), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 3);
            // The third row starts at (height / 3) * 2, so rounding in height / 3 carries into the
            // offset: a height of 1000 gives rows at 0, 333 and 666, and the bottom pixel row is
            // left out.
            imgs2x3_[4] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 3) * 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 3);
            imgs2x3_[5] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), ((transferbitmapImage.getHeight() / 3) * 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 3);

            drawable2x3_1 = new BitmapDrawable(getResources(), imgs2x3_[0]);
            drawable2x3_2 = new BitmapDrawable(getResources(), imgs2x3_[1]);
            drawable2x3_3 = new BitmapDrawable(getResources(), imgs2x3_[2]);
            drawable2x3_4 = new BitmapDrawable(getResources(), imgs2x3_[3]);
            drawable2x3_5 = new BitmapDrawable(getResources(), imgs2x3_[4]);
            drawable2x3_6 = new BitmapDrawable(getResources(), imgs2x3_[5]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            // 1200 / 800 gives 1.5, so each cell in addimagetofitlayout is one and a half times as
            // tall as it is wide, divided by the 3 rows.
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //======================

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display2x3_6(getApplicationContext());

            // The timer starts only once the six tiles are on screen, so slicing time is not
            // counted.
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 8: 2 tiles across by 4 down.
     */
    private class AsyncTaskExample2x4 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample2x4(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs2x4_ = new Bitmap[8];
            // For a 600 by 1000 picture, each tile is 300 by 250.
            imgs2x4_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);
            imgs2x4_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);
            imgs2x4_[2] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);
            imgs2x4_[3] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);
            imgs2x4_[4] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);
            imgs2x4_[5] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);
            // The bottom row starts at (height / 4) * 3: 750 for a height of 1000, ending exactly
            // at the picture's edge.
            imgs2x4_[6] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);
            imgs2x4_[7] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 4);

            drawable2x4_1 = new BitmapDrawable(getResources(), imgs2x4_[0]);
            drawable2x4_2 = new BitmapDrawable(getResources(), imgs2x4_[1]);
            drawable2x4_3 = new BitmapDrawable(getResources(), imgs2x4_[2]);
            drawable2x4_4 = new BitmapDrawable(getResources(), imgs2x4_[3]);
            drawable2x4_5 = new BitmapDrawable(getResources(), imgs2x4_[4]);
            drawable2x4_6 = new BitmapDrawable(getResources(), imgs2x4_[5]);
            drawable2x4_7 = new BitmapDrawable(getResources(), imgs2x4_[6]);
            drawable2x4_8 = new BitmapDrawable(getResources(), imgs2x4_[7]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            // A 600 by 1000 picture gives a ratio of about 1.667.
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //===============================

            return null;
        }

        /**
         * Shows the eight tiles in shuffled order, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display2x4_8(getApplicationContext());
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 10: 2 tiles across by 5 down.
     */
    private class AsyncTaskExample2x5 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample2x5(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs2x5_ = new Bitmap[10];
            // For a 720 by 1280 picture, each tile is 360 by 256.
            imgs2x5_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), 0, transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[2] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[3] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[4] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[5] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[6] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[7] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            // The fifth row starts at (height / 5) * 4, which is 1024 for a height of 1280; 1024 +
            // 256 reaches the bottom edge with nothing left over.
            imgs2x5_[8] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);
            imgs2x5_[9] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 2), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 2, transferbitmapImage.getHeight() / 5);

            drawable2x5_1 = new BitmapDrawable(getResources(), imgs2x5_[0]);
            drawable2x5_2 = new BitmapDrawable(getResources(), imgs2x5_[1]);
            drawable2x5_3 = new BitmapDrawable(getResources(), imgs2x5_[2]);
            drawable2x5_4 = new BitmapDrawable(getResources(), imgs2x5_[3]);
            drawable2x5_5 = new BitmapDrawable(getResources(), imgs2x5_[4]);
            drawable2x5_6 = new BitmapDrawable(getResources(), imgs2x5_[5]);
            drawable2x5_7 = new BitmapDrawable(getResources(), imgs2x5_[6]);
            drawable2x5_8 = new BitmapDrawable(getResources(), imgs2x5_[7]);
            drawable2x5_9 = new BitmapDrawable(getResources(), imgs2x5_[8]);
            drawable2x5_10 = new BitmapDrawable(getResources(), imgs2x5_[9]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            // 1280 / 720 gives about 1.778.
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //==========================

            return null;
        }

        /**
         * Shows the ten tiles, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display2x5_10(getApplicationContext());
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 9: 3 tiles across by 3 down.
     */
    private class AsyncTaskExample3x3 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample3x3(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs3x3_ = new Bitmap[9];
            // For a 1000 by 1000 picture, each tile is 333 by 333.
            imgs3x3_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            imgs3x3_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            // The third column starts at (width / 3) * 2, which is 666 for a width of 1000, so
            // that column ends at 999 and the last pixel column is left out.
            imgs3x3_[2] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            imgs3x3_[3] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            imgs3x3_[4] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), (transferbitmapImage.getHeight() / 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            imgs3x3_[5] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), (transferbitmapImage.getHeight() / 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            imgs3x3_[6] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 3) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            imgs3x3_[7] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), ((transferbitmapImage.getHeight() / 3) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);
            // The bottom-right tile starts at (666, 666) in that example and is the one a solved
            // grid shows in cell 8.
            imgs3x3_[8] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), ((transferbitmapImage.getHeight() / 3) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 3);

            drawable3x3_1 = new BitmapDrawable(getResources(), imgs3x3_[0]);
            drawable3x3_2 = new BitmapDrawable(getResources(), imgs3x3_[1]);
            drawable3x3_3 = new BitmapDrawable(getResources(), imgs3x3_[2]);
            drawable3x3_4 = new BitmapDrawable(getResources(), imgs3x3_[3]);
            drawable3x3_5 = new BitmapDrawable(getResources(), imgs3x3_[4]);
            drawable3x3_6 = new BitmapDrawable(getResources(), imgs3x3_[5]);
            drawable3x3_7 = new BitmapDrawable(getResources(), imgs3x3_[6]);
            drawable3x3_8 = new BitmapDrawable(getResources(), imgs3x3_[7]);
            drawable3x3_9 = new BitmapDrawable(getResources(), imgs3x3_[8]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            // A square picture gives a ratio of 1.0, so the cells come out square.
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //===========================

            return null;
        }

        /**
         * Shows the nine tiles, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display3x3_9(getApplicationContext());
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 12: 3 tiles across by 4 down.
     */
    private class AsyncTaskExample3x4 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample3x4(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs3x4_ = new Bitmap[12];
            // For a 1080 by 1440 picture, each tile is 360 by 360.
            imgs3x4_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[2] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[3] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[4] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[5] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[6] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[7] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[8] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[9] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            imgs3x4_[10] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);
            // The last tile starts at (720, 1080) in that example and reaches the picture's corner
            // exactly.
            imgs3x4_[11] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 4);

            drawable3x4_1 = new BitmapDrawable(getResources(), imgs3x4_[0]);
            drawable3x4_2 = new BitmapDrawable(getResources(), imgs3x4_[1]);
            drawable3x4_3 = new BitmapDrawable(getResources(), imgs3x4_[2]);
            drawable3x4_4 = new BitmapDrawable(getResources(), imgs3x4_[3]);
            drawable3x4_5 = new BitmapDrawable(getResources(), imgs3x4_[4]);
            drawable3x4_6 = new BitmapDrawable(getResources(), imgs3x4_[5]);
            drawable3x4_7 = new BitmapDrawable(getResources(), imgs3x4_[6]);
            drawable3x4_8 = new BitmapDrawable(getResources(), imgs3x4_[7]);
            drawable3x4_9 = new BitmapDrawable(getResources(), imgs3x4_[8]);
            drawable3x4_10 = new BitmapDrawable(getResources(), imgs3x4_[9]);
            drawable3x4_11 = new BitmapDrawable(getResources(), imgs3x4_[10]);
            drawable3x4_12 = new BitmapDrawable(getResources(), imgs3x4_[11]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            // 1440 / 1080 gives about 1.333.
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //===========================

            return null;
        }

        /**
         * Shows the twelve tiles, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display3x4_12(getApplicationContext());
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 15: 3 tiles across by 5 down.
     */
    private class AsyncTaskExample3x5 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample3x5(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs3x5_ = new Bitmap[15];
            // For a 900 by 1600 picture, each tile is 300 by 320.
            imgs3x5_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[2] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), 0, transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[3] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[4] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[5] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[6] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[7] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[8] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[9] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[10] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[11] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[12] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            imgs3x5_[13] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 3), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);
            // In that example the bottom row starts at 1280 and the right column at 600, so the
            // last tile covers the corner region up to (900, 1600).
            imgs3x5_[14] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 3) * 2), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 3, transferbitmapImage.getHeight() / 5);

            drawable3x5_1 = new BitmapDrawable(getResources(), imgs3x5_[0]);
            drawable3x5_2 = new BitmapDrawable(getResources(), imgs3x5_[1]);
            drawable3x5_3 = new BitmapDrawable(getResources(), imgs3x5_[2]);
            drawable3x5_4 = new BitmapDrawable(getResources(), imgs3x5_[3]);
            drawable3x5_5 = new BitmapDrawable(getResources(), imgs3x5_[4]);
            drawable3x5_6 = new BitmapDrawable(getResources(), imgs3x5_[5]);
            drawable3x5_7 = new BitmapDrawable(getResources(), imgs3x5_[6]);
            drawable3x5_8 = new BitmapDrawable(getResources(), imgs3x5_[7]);
            drawable3x5_9 = new BitmapDrawable(getResources(), imgs3x5_[8]);
            drawable3x5_10 = new BitmapDrawable(getResources(), imgs3x5_[9]);
            drawable3x5_11 = new BitmapDrawable(getResources(), imgs3x5_[10]);
            drawable3x5_12 = new BitmapDrawable(getResources(), imgs3x5_[11]);
            drawable3x5_13 = new BitmapDrawable(getResources(), imgs3x5_[12]);
            drawable3x5_14 = new BitmapDrawable(getResources(), imgs3x5_[13]);
            drawable3x5_15 = new BitmapDrawable(getResources(), imgs3x5_[14]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            // 1600 / 900 gives about 1.778.
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //=========================

            return null;
        }

        /**
         * Shows the fifteen tiles, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display3x5_15(getApplicationContext());
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 16: 4 tiles across by 4 down.
     */
    private class AsyncTaskExample4x4 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample4x4(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs4x4_ = new Bitmap[16];
            // For a 1023 by 1023 picture, each tile is 255 by 255.
            imgs4x4_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[2] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            // The fourth column starts at (width / 4) * 3, which is 765 in that example, so the
            // tiles end at 1020 and 3 pixel columns are left out.
            imgs4x4_[3] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[4] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[5] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[6] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[7] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), (transferbitmapImage.getHeight() / 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[8] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[9] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[10] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[11] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), ((transferbitmapImage.getHeight() / 4) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[12] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[13] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            imgs4x4_[14] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);
            // In that example the last tile starts at (765, 765).
            imgs4x4_[15] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), ((transferbitmapImage.getHeight() / 4) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 4);

            drawable4x4_1 = new BitmapDrawable(getResources(), imgs4x4_[0]);
            drawable4x4_2 = new BitmapDrawable(getResources(), imgs4x4_[1]);
            drawable4x4_3 = new BitmapDrawable(getResources(), imgs4x4_[2]);
            drawable4x4_4 = new BitmapDrawable(getResources(), imgs4x4_[3]);
            drawable4x4_5 = new BitmapDrawable(getResources(), imgs4x4_[4]);
            drawable4x4_6 = new BitmapDrawable(getResources(), imgs4x4_[5]);
            drawable4x4_7 = new BitmapDrawable(getResources(), imgs4x4_[6]);
            drawable4x4_8 = new BitmapDrawable(getResources(), imgs4x4_[7]);
            drawable4x4_9 = new BitmapDrawable(getResources(), imgs4x4_[8]);
            drawable4x4_10 = new BitmapDrawable(getResources(), imgs4x4_[9]);
            drawable4x4_11 = new BitmapDrawable(getResources(), imgs4x4_[10]);
            drawable4x4_12 = new BitmapDrawable(getResources(), imgs4x4_[11]);
            drawable4x4_13 = new BitmapDrawable(getResources(), imgs4x4_[12]);
            drawable4x4_14 = new BitmapDrawable(getResources(), imgs4x4_[13]);
            drawable4x4_15 = new BitmapDrawable(getResources(), imgs4x4_[14]);
            drawable4x4_16 = new BitmapDrawable(getResources(), imgs4x4_[15]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //=============================

            return null;
        }

        /**
         * Shows the sixteen tiles, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display4x4_16(getApplicationContext());
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }

    /**
     * Slicing task for DIMENSIONS 20: 4 tiles across by 5 down.
     */
    private class AsyncTaskExample4x5 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample4x5(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs4x5_ = new Bitmap[20];
            // For a 1000 by 1250 picture, each tile is 250 by 250.
            imgs4x5_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[2] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[3] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), 0, transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[4] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[5] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[6] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[7] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[8] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[9] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[10] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[11] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[12] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[13] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[14] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[15] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[16] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[17] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 4), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            imgs4x5_[18] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 2), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);
            // In that example the last tile starts at (750, 1000) and ends at the picture's
            // corner.
            imgs4x5_[19] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 4) * 3), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 4, transferbitmapImage.getHeight() / 5);

            drawable4x5_1 = new BitmapDrawable(getResources(), imgs4x5_[0]);
            drawable4x5_2 = new BitmapDrawable(getResources(), imgs4x5_[1]);
            drawable4x5_3 = new BitmapDrawable(getResources(), imgs4x5_[2]);
            drawable4x5_4 = new BitmapDrawable(getResources(), imgs4x5_[3]);
            drawable4x5_5 = new BitmapDrawable(getResources(), imgs4x5_[4]);
            drawable4x5_6 = new BitmapDrawable(getResources(), imgs4x5_[5]);
            drawable4x5_7 = new BitmapDrawable(getResources(), imgs4x5_[6]);
            drawable4x5_8 = new BitmapDrawable(getResources(), imgs4x5_[7]);
            drawable4x5_9 = new BitmapDrawable(getResources(), imgs4x5_[8]);
            drawable4x5_10 = new BitmapDrawable(getResources(), imgs4x5_[9]);
            drawable4x5_11 = new BitmapDrawable(getResources(), imgs4x5_[10]);
            drawable4x5_12 = new BitmapDrawable(getResources(), imgs4x5_[11]);
            drawable4x5_13 = new BitmapDrawable(getResources(), imgs4x5_[12]);
            drawable4x5_14 = new BitmapDrawable(getResources(), imgs4x5_[13]);
            drawable4x5_15 = new BitmapDrawable(getResources(), imgs4x5_[14]);
            drawable4x5_16 = new BitmapDrawable(getResources(), imgs4x5_[15]);
            drawable4x5_17 = new BitmapDrawable(getResources(), imgs4x5_[16]);
            drawable4x5_18 = new BitmapDrawable(getResources(), imgs4x5_[17]);
            drawable4x5_19 = new BitmapDrawable(getResources(), imgs4x5_[18]);
            drawable4x5_20 = new BitmapDrawable(getResources(), imgs4x5_[19]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //===========================

            return null;
        }

        /**
         * Shows the twenty tiles, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display4x5_20(getApplicationContext());
            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();


        }
    }

    /**
     * Slicing task for DIMENSIONS 25: 5 tiles across by 5 down.
     */
    private class AsyncTaskExample5x5 extends AsyncTask<String, String, Bitmap> {
        ProgressDialog prd;

        public AsyncTaskExample5x5(ProgressDialog prd) {
            this.prd = prd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            init();
            setDimensions();
            scramble();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            // The scaled bitmap is only a source for the cuts below and is not stored in a field.
            Bitmap canvasBitmap = Bitmap.createScaledBitmap(transferbitmapImage, transferbitmapImage.getWidth(), transferbitmapImage.getHeight(), true);
            imgs5x5_ = new Bitmap[25];
            // For a 1000 by 1000 picture, each tile is 200 by 200, and the columns start at 0,
            // 200, 400, 600 and 800.
            imgs5x5_[0] = Bitmap.createBitmap(canvasBitmap, 0, 0, transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[1] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 5), 0, transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[2] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 2), 0, transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[3] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 3), 0, transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[4] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 4), 0, transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[5] = Bitmap.createBitmap(canvasBitmap, 0, (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[6] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 5), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[7] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 2), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[8] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 3), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[9] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 4), (transferbitmapImage.getHeight() / 5), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[10] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[11] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 5), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[12] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 2), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[13] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 3), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[14] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 4), ((transferbitmapImage.getHeight() / 5) * 2), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[15] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[16] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 5), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[17] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 2), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[18] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 3), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[19] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 4), ((transferbitmapImage.getHeight() / 5) * 3), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[20] = Bitmap.createBitmap(canvasBitmap, 0, ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[21] = Bitmap.createBitmap(canvasBitmap, (transferbitmapImage.getWidth() / 5), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[22] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 2), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            imgs5x5_[23] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 3), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);
            // In that example the last tile starts at (800, 800) and is the one a solved grid
            // shows in cell 24.
            imgs5x5_[24] = Bitmap.createBitmap(canvasBitmap, ((transferbitmapImage.getWidth() / 5) * 4), ((transferbitmapImage.getHeight() / 5) * 4), transferbitmapImage.getWidth() / 5, transferbitmapImage.getHeight() / 5);

            drawable5x5_1 = new BitmapDrawable(getResources(), imgs5x5_[0]);
            drawable5x5_2 = new BitmapDrawable(getResources(), imgs5x5_[1]);
            drawable5x5_3 = new BitmapDrawable(getResources(), imgs5x5_[2]);
            drawable5x5_4 = new BitmapDrawable(getResources(), imgs5x5_[3]);
            drawable5x5_5 = new BitmapDrawable(getResources(), imgs5x5_[4]);
            drawable5x5_6 = new BitmapDrawable(getResources(), imgs5x5_[5]);
            drawable5x5_7 = new BitmapDrawable(getResources(), imgs5x5_[6]);
            drawable5x5_8 = new BitmapDrawable(getResources(), imgs5x5_[7]);
            drawable5x5_9 = new BitmapDrawable(getResources(), imgs5x5_[8]);
            drawable5x5_10 = new BitmapDrawable(getResources(), imgs5x5_[9]);
            drawable5x5_11 = new BitmapDrawable(getResources(), imgs5x5_[10]);
            drawable5x5_12 = new BitmapDrawable(getResources(), imgs5x5_[11]);
            drawable5x5_13 = new BitmapDrawable(getResources(), imgs5x5_[12]);
            drawable5x5_14 = new BitmapDrawable(getResources(), imgs5x5_[13]);
            drawable5x5_15 = new BitmapDrawable(getResources(), imgs5x5_[14]);
            drawable5x5_16 = new BitmapDrawable(getResources(), imgs5x5_[15]);
            drawable5x5_17 = new BitmapDrawable(getResources(), imgs5x5_[16]);
            drawable5x5_18 = new BitmapDrawable(getResources(), imgs5x5_[17]);
            drawable5x5_19 = new BitmapDrawable(getResources(), imgs5x5_[18]);
            drawable5x5_20 = new BitmapDrawable(getResources(), imgs5x5_[19]);
            drawable5x5_21 = new BitmapDrawable(getResources(), imgs5x5_[20]);
            drawable5x5_22 = new BitmapDrawable(getResources(), imgs5x5_[21]);
            drawable5x5_23 = new BitmapDrawable(getResources(), imgs5x5_[22]);
            drawable5x5_24 = new BitmapDrawable(getResources(), imgs5x5_[23]);
            drawable5x5_25 = new BitmapDrawable(getResources(), imgs5x5_[24]);
            BitmapWidth = transferbitmapImage.getWidth();
            BitmapHeight = transferbitmapImage.getHeight();
            BitmapRatio = Float.valueOf(BitmapHeight) / Float.valueOf(BitmapWidth);
            //================================

            return null;
        }

        /**
         * Shows the twenty-five tiles, then starts the timer from zero.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            prd.dismiss();
            display5x5_25(getApplicationContext());

            chronometer.setBase(SystemClock.elapsedRealtime());
            //starts the chronometer
            chronometer.start();
        }
    }
}
