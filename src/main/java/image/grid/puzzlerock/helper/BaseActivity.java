/*
 * Base activity for the puzzle app's screens. It wraps each screen's layout in a shared base
 * layout, styles the status and navigation bars, and holds the server endpoint URLs plus Volley
 * helpers that POST form fields and act on the replies. User state (customer id, name, VIP, sound,
 * DND, language, saved level) lives in the "AppSharedpref" preferences file, and static helpers
 * read it through whatever Context they are given. Login runs from the bottom sheet through Google
 * sign-in, then the FCM token, then addnewuser, then either the gender dialog or
 * getcustomeridafterlogin, which stores the id and opens LibraryActivity. While a screen is
 * resumed it pings the server every two minutes and starts the challenge services, and onPause
 * stops the ping.
 */
package image.grid.puzzlerock.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.SplashScreenActivity;
import image.grid.puzzlerock.chat.chathomemodal;
import image.grid.puzzlerock.friends.NestedAdapter;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.play.NewPlayActivity;
import image.grid.puzzlerock.profile.profilemodal;
import image.grid.puzzlerock.random.randomuserlist;
import image.grid.puzzlerock.recentlyplayed.nestedmodal;
import image.grid.puzzlerock.service.AutoReceiveChallengeService;
import image.grid.puzzlerock.service.ChallengeService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must call setContentView(int) to get the base layout. That call also builds the
 * Google sign-in options and client that dologinmethod and logout rely on. Static fields here are
 * shared by every subclass instance in the process.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the most recently created BaseActivity, set in onCreate. Static helpers such as
     * getrandomuserlist and rejectthisgame use it as the Context for the Volley queue and the
     * customer id lookup, so they need some BaseActivity to have been created first.
     */
    private static Activity activity;
    public static ArrayList<String> invitationary = new ArrayList<>();

    public static ArrayList<chathomemodal> chathomemodal = new ArrayList<>();
    /**
     * Filled by getrandomuserlist. Each successful response clears, refills and shuffles it, so
     * its contents are whatever the last good reply held.
     */
    public static ArrayList<randomuserlist> randomusermodal = new ArrayList<>();
    public static int pendinggames = 0;
    public static Bitmap Currentgamebitmap = null;
    public static int totalunreadmsgcount = 0;

    /**
     * Reads the system property "puzzle.baseurl" and falls back to the given default. Every static
     * endpoint below is concatenated from this value once, at class initialisation, so reassigning
     * Baseurl later does not change those already built strings.
     */
    protected static String Baseurl = System.getProperty("puzzle.baseurl", "https://api.example/puzzle/");
    /**
     * Appended to each endpoint name. For example, "imonline" becomes Baseurl + "imonline.php".
     */
    protected static String ext = ".php";

    public static String sendchallengefromadmin = Baseurl + "admin/sendchallengefromadmin" + ext;
    public static String checkautoreceivechallenge = Baseurl + "checkautoreceivechallenge" + ext;
    protected static String gerandomplayertoplay = Baseurl + "gerandomplayertoplay" + ext;
    public static String getmsghome = Baseurl + "getmsghome" + ext;
    public static String getboschathomee = Baseurl + "admin/getboschathomee" + ext;
    public static String playwithplayerid = Baseurl + "playwithplayerid" + ext;

    protected static String acceptthechallenge = Baseurl + "acceptthechallenge" + ext;
    public static String keepcheckingiflose = Baseurl + "keepcheckingiflose" + ext;

    public static String addimageinlibrary = Baseurl + "addimageinlibrary" + ext;
    public static String removefriend = Baseurl + "removefriend" + ext;
    public static String loadfriends = Baseurl + "loadfriendsnew" + ext;
    public static String loadrecentlyplayed = Baseurl + "loadrecentlyplayed" + ext;
    public static String loadblocklist = Baseurl + "loadblocklist" + ext;


    public static String uploadgameimage = Baseurl + "uploadgameimage" + ext;
    public static String getchallengeforme = Baseurl + "getchallengeforme" + ext;
    public static String sendchallenge = Baseurl + "sendchallenge" + ext;
    protected static String uploaddp = Baseurl + "uploaddp" + ext;

    public static String deleteitemfromlibrary = Baseurl + "deleteitemfromlibrary" + ext;
    public static String makewinnerandcheck = Baseurl + "makewinnerandcheck" + ext;
    public static String getplayers = Baseurl + "getplayers" + ext;
    public static String imonline = Baseurl + "imonline" + ext;
    public static String loadprofile = Baseurl + "loadprofile" + ext;
    public static String loadotherprofile = Baseurl + "loadotherprofile" + ext;
    private static String rejectthegame = Baseurl + "rejectthegame" + ext;

    /**
     * Image folders on the server. An image URL is folder + imagename + ".jpg", as
     * autoreceivechallenge and loadallmatch build it; libraryorcustom 0 picks the library folder
     * and any other value picks the custom folder.
     */
    public static String libraryimagespath = Baseurl + "libraryimages/";
    public static String customimagespath = Baseurl + "gameimages/";
    public static String dppath = Baseurl + "profilepics/";
    protected static ArrayList<profilemodal> profilemodal = new ArrayList<>();

    /**
     * Created anew by each dologinmethod call. handleSignInResult dismisses it when sign-in fails.
     */
    private BottomSheetDialog bottomSheetDialog;
    GoogleSignInClient gsc;
    /**
     * Built in setContentView with an email request. logout rebuilds the client from these
     * options, so they must exist before logout runs.
     */
    GoogleSignInOptions gso;

    /**
     * Sets or clears the given bit mask on the window's layout params and writes them back;
     * without the setAttributes call the change would not apply. Example: with on=true,
     * FLAG_TRANSLUCENT_STATUS is ORed in; with on=false, the flags are ANDed with its complement,
     * leaving every other flag as it was.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Click handler with the View signature used by layout onClick attributes. It plays the back
     * sound, then closes the screen.
     */
    public void finish(View view) {
        playbackbtnsound(this);
        finish();
    }


    /**
     * POSTs the current customer id to the random player endpoint and expects a JSON array of
     * objects with id, name, bot and profilepic. Network errors and parse errors are swallowed
     * silently, so callers only see the list change when a reply parses.
     */
    public static void getrandomuserlist() {
        StringRequest getrandomusers = new StringRequest(Request.Method.POST, gerandomplayertoplay, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The list is cleared only after the whole reply has parsed as an array, so a
                    // non-array reply keeps the old list. A bad object partway through leaves the
                    // list partly filled and unshuffled.
                    randomusermodal.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        randomuserlist randomuser = new randomuserlist();
                        int id = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        int bot = jsonObject.getInt("bot");
                        String profilepic = jsonObject.getString("profilepic");
                        randomuser.setBot(bot);
                        randomuser.setName(name);
                        randomuser.setId(id);
                        randomuser.setProfilepic(profilepic);
                        randomusermodal.add(randomuser);
                    }
                    // Shuffling makes the list order random each time it is refreshed.
                    Collections.shuffle(randomusermodal);
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The id is read when Volley builds the request body, not when getrandomuserlist
                // is called. It is an empty string if nobody is logged in.
                String c_id = getCustomerid(activity);
                map.put("c_id", c_id);
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(getrandomusers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that static helpers called during a subclass's onCreate
        // already have a Context.
        activity = this;
        // Forces the light theme whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Before Lollipop, the translucent status flag is the only way to let content draw under
        // the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(BaseActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        // Layout-fullscreen with layout-stable lets content extend behind the status bar while
        // keeping the insets the same when bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // From Lollipop on, the translucent flag is cleared and the status bar is painted
        // transparent instead, which gives the same draw-behind look with a fully clear bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(BaseActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            // setSystemUiVisibility replaces the earlier flags rather than adding to them, so the
            // two layout flags are repeated here. The only new flag is LIGHT_STATUS_BAR, which
            // gives dark status icons and is honoured from API 23.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

    }

    /**
     * POSTs a challenge from playeridc_id to sendto on the play-with-player endpoint, always using
     * a library image. The reply is ignored; a network error is shown as a toast on the given
     * activity.
     */
    public static void autoreceivechallenge(Activity activity, String playeridc_id, String sendto, String imagename, int Level) {
        StringRequest autoreceivechallenge = new StringRequest(Request.Method.POST, playwithplayerid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("playernamefirstletter", "*");
                map.put("playerid", sendto);
                map.put("c_id", playeridc_id);
                map.put("level", Level + "");

                // grid size for each level
                int columns;
                int row;
                // Maps the level to a columns by rows grid. Level 6 gives 3 columns by 4 rows, or
                // 12 pieces, and level 10 gives 5 by 5, or 25. Any value outside 1 to 10 falls
                // back to 2 by 2, like level 1, while the raw level number is still sent unchanged
                // in "level".
                switch (Level) {
                    case 1:
                        columns = 2;
                        row = 2;
                        break;
                    case 2:
                        columns = 2;
                        row = 3;
                        break;
                    case 3:
                        columns = 2;
                        row = 4;
                        break;
                    case 4:
                        columns = 2;
                        row = 5;
                        break;
                    case 5:
                        columns = 3;
                        row = 3;
                        break;
                    case 6:
                        columns = 3;
                        row = 4;
                        break;
                    case 7:
                        columns = 3;
                        row = 5;
                        break;
                    case 8:
                        columns = 4;
                        row = 4;
                        break;
                    case 9:
                        columns = 4;
                        row = 5;
                        break;
                    case 10:
                        columns = 5;
                        row = 5;
                        break;
                    default:
                        columns = 2;
                        row = 2;
                        break;
                }
                map.put("columns", columns + "");
                map.put("row", row + "");
                // The path is always the library folder with ".jpg", and libraryorcustom is always
                // "0", so this helper only sends library images.
                map.put("imagepath", libraryimagespath + imagename + ".jpg");
                map.put("imagename", imagename);
                map.put("libraryorcustom", "0");
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(autoreceivechallenge);
    }

    /**
     * Unlike the static endpoints above, these instance endpoints are built from Baseurl each time
     * an activity is constructed.
     */
    protected String addnewbots = Baseurl + "addnewbots" + ext;
    protected String deletelibraryimage = Baseurl + "admin/deletelibraryimage" + ext;
    protected String loadmsgs = Baseurl + "loadmsgs" + ext;
    protected String loadbots = Baseurl + "admin/loadbots" + ext;
    protected String sendnewmsg = Baseurl + "sendnewmsg" + ext;
    protected String uploadlibraryimage = Baseurl + "uploadlibraryimage" + ext;
    protected String totalmsgcount = Baseurl + "totalmsgcount" + ext;
    protected String updateconnectionid = Baseurl + "updateconnectionid" + ext;

    protected String checkconnectionid = Baseurl + "checkconnectionid" + ext;


    protected String blockuser = Baseurl + "blockuser" + ext;
    protected String friendshipaction = Baseurl + "friendshipaction" + ext;
    protected String loadfriendrequests = Baseurl + "loadfriendrequests" + ext;
    protected String checkpuzzleupdate = Baseurl + "checkpuzzleupdate" + ext;
    protected String getadmintoken = Baseurl + "getadmintoken" + ext;
    /**
     * Request codes for activity results. They are distinct from each other and from
     * Google_SIGN_IN (1000), so onActivityResult can tell the results apart.
     */
    protected final int DeleteimageRequest = 111;
    protected final int PlaywithplyerID = 121;
    protected final int RecentlyplayedRequest = 122;
    protected final int ChallengeRequest = 123;
    protected String loadlibrary = Baseurl + "loadlibrary" + ext;
    protected static String updateprivateprofile = Baseurl + "updateprivateprofile" + ext;
    protected String addnewuser = Baseurl + "addnewuser" + ext;
    protected String getcustomerid = Baseurl + "getcustomerid" + ext;
    protected String updatetoken = Baseurl + "updatetoken" + ext;

    protected String getallgamewithuser = Baseurl + "getallgamewithuser" + ext;
    protected static String keepchecking_if_accepted = Baseurl + "keepchecking_if_accepted" + ext;


    /**
     * The dialog is shown first, then its content is swapped for the custom layout on a
     * transparent background. It is cancelable, so Back closes it; otherwise the caller must
     * dismiss it, as the request callbacks in this class do.
     */
    public static ProgressDialog universalprogressdialog(Context context) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.show();
        mProgressDialog.setCancelable(true);
        mProgressDialog.setContentView(R.layout.progressdialogsaffron);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return mProgressDialog;
    }

    /**
     * Full-screen, non-cancelable wait dialog with a 60-second limit. Tapping cancel dismisses it
     * and tells the server to reject games using the literal "myall" together with mycustomerid.
     */
    public Dialog waitingdialog(Context context, boolean startcountdown, String mycustomerid) {
        int totalProgressTime = 60;
        Dialog dialog;
        dialog = new Dialog(context);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.waitingdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ProgressBar progressBarCircle = (ProgressBar) dialog.findViewById(R.id.progressBarCircle);
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playclickbtnsound(context);
                dialog.dismiss();
                rejectthisgame("myall", mycustomerid);
            }
        });
        TextView mTextView = (TextView) dialog.findViewById(R.id.textViewTime);
        // Without a countdown, the text stays "Please wait..". The timer is never started, so the
        // progress ring keeps its initial state until someone dismisses the dialog.
        if (!startcountdown) {
            String t = "Please wait..";
            mTextView.setText(t + "");
        }
        // With the maximum set to 60, the progress value equals the seconds left. At 42,000 ms
        // remaining, the ring is at 42 and the text reads "Wait 42".
        progressBarCircle.setMax(totalProgressTime);

        // Runs for 60 × 1000 = 60,000 ms and ticks once per 1,000 ms, with each tick updating the
        // ring and the label.
        CountDownTimer mCountDownTimer = new CountDownTimer(totalProgressTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                progressBarCircle.setProgress((int) (millisUntilFinished / 1000));
                String t = "Wait " + millisUntilFinished / 1000;
                mTextView.setText(t + "");
            }

            // When the full minute passes, the dialog closes by itself.
            public void onFinish() {
                dialog.dismiss();
            }
        };
        if (startcountdown) {
            mCountDownTimer.start();
        }
        // Any dismissal, whether from cancel, timeout or the caller, stops the timer, so no
        // further ticks write to the views of a closed dialog.
        dialog.setOnDismissListener(d -> mCountDownTimer.cancel());
        return dialog;
    }

    /**
     * Parses a 24-hour "yyyy-MM-dd HH:mm:ss" stamp in the US locale and reformats it with weekday
     * and month names and a 12-hour clock; for example, 14:05:00 becomes 02:05 PM. Both formats
     * use the device time zone, so no zone shift happens. Text that does not match throws a
     * RuntimeException wrapping the ParseException.
     */
    public static String converttimeforuser(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = format.parse(timestamp);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // No locale is given here, so the day and month names and the AM/PM marker follow the
        // device language.
        SimpleDateFormat format2 = new SimpleDateFormat("EEE dd MMM yyyy hh:mm aa");
        return (format2.format(date));
    }

    /**
     * Sends a chat message only when otherPlayerID is not blank after trimming; otherwise nothing
     * is queued. The server reply and any error are ignored.
     */
    protected void sendthemessage(Activity activity, String msg, String otherplayerID, String myc_id) {
        if (!otherplayerID.trim().isEmpty()) {
            StringRequest request = new StringRequest(Request.Method.POST, sendnewmsg, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("msg", msg);
                    map.put("myc_id", myc_id);
                    map.put("otherplayerID", otherplayerID);
                    return map;
                }
            };

            VolleySingleton.getInstance(activity).addToRequestQueue(request);
        }

    }

    /**
     * POSTs only MatchID. A reply of "0", trimmed and compared case-insensitively, means the game
     * is gone: the user gets a toast and is sent to the library. Any other reply opens
     * NewPlayActivity with the match and grid extras. Both paths dismiss pd first and finish the
     * calling activity.
     */
    public static void acceptthechallenge(ProgressDialog pd, Activity activity, String sender, String matchid,
                                          String imagepath, String imagename, String Level, String COLUMNS, String ROW, String DIMENSIONS) {
        StringRequest acceptthesender = new StringRequest(Request.Method.POST, acceptthechallenge, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                if (response.trim().equalsIgnoreCase("0")) {
                    Toast.makeText(activity, "This game is not available", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, LibraryActivity.class));
                    activity.finish();
                } else {
                    Intent intent;
                    intent = new Intent(activity, NewPlayActivity.class);
                    // "createdby" is sent empty when the game is opened by accepting a challenge.
                    intent.putExtra("createdby", "");
                    intent.putExtra("otherplayerID", sender);
                    intent.putExtra("matchid", matchid + "");
                    intent.putExtra("imagename", imagename);
                    intent.putExtra("imagepath", imagepath);
                    intent.putExtra("Level", Level);
                    intent.putExtra("COLUMNS", COLUMNS);
                    intent.putExtra("ROW", ROW);
                    intent.putExtra("DIMENSIONS", DIMENSIONS);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(activity, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("MatchID", matchid);
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(acceptthesender);
    }


    /**
     * Writes the round game icon into the cache as myphotopuzzle.png, encoded as JPEG at quality
     * 100. Nothing is written when the file already exists. Write failures are only logged.
     */
    public void savegameicon(Activity activity) {
        File file = new File(getCacheDir() + "/myphotopuzzle.png");
        if (!file.exists()) {
            try {

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.gameicon_round);
                FileOutputStream fos = new FileOutputStream(getCacheDir() + "/myphotopuzzle.png");
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                Log.e("GREC", e.getMessage(), e);
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
            }
        }
    }

    /**
     * Defaults to "ON". Every sound helper compares this value with "ON" case-insensitively, so
     * any other stored value mutes them.
     */
    public static String getGamesountstatus(Context context) {
        SharedPreferences shared = context.getSharedPreferences("AppSharedpref", MODE_PRIVATE);
        String gamesoundstatus = (shared.getString("GameSound", "ON"));
        return gamesoundstatus;
    }

    /**
     * Defaults to "OFF" when nothing has been stored.
     */
    public static String getDNDstatus(Context context) {
        SharedPreferences shared = context.getSharedPreferences("AppSharedpref", MODE_PRIVATE);
        String DNDstatus = (shared.getString("DNDstatus", "OFF"));
        return DNDstatus;
    }

    public void setDNDstatus(String dndStatus) {
        SharedPreferences.Editor editor = getSharedPreferences("AppSharedpref", MODE_PRIVATE).edit();
        editor.putString("DNDstatus", dndStatus);
        editor.apply();
    }

    public void setGamesountstatus(String gamesoundstatus) {
        SharedPreferences.Editor editor = getSharedPreferences("AppSharedpref", MODE_PRIVATE).edit();
        editor.putString("GameSound", gamesoundstatus);
        editor.apply();
    }

    /**
     * The stored id doubles as the login marker: isLoggedin treats a blank id as logged out, and
     * logout writes "".
     */
    public void setCustomerid(String id) {
        SharedPreferences.Editor editor = getSharedPreferences("AppSharedpref", MODE_PRIVATE).edit();
        editor.putString("CustomerID", id);
        editor.apply();
    }

    public void setVIP(boolean vip) {
        SharedPreferences.Editor editor = getSharedPreferences("AppSharedpref", MODE_PRIVATE).edit();
        editor.putBoolean("VIP", vip);
        editor.apply();
    }

    public static boolean isVIP(Context context) {
        SharedPreferences shared = context.getSharedPreferences("AppSharedpref", MODE_PRIVATE);
        boolean vip = (shared.getBoolean("VIP", false));
        return vip;
    }


    /**
     * Returns "" when no id has been stored. Request helpers then send that empty string as the
     * customer id.
     */
    public static String getCustomerid(Context context) {
        SharedPreferences shared = context.getSharedPreferences("AppSharedpref", MODE_PRIVATE);
        String uniqueid = (shared.getString("CustomerID", ""));
        return uniqueid;
    }

    /**
     * The level is stored as a string, and getsavedlevel returns "1" when none has been saved.
     */
    public void setlevel(String level) {
        SharedPreferences.Editor editor = getSharedPreferences("AppSharedpref", MODE_PRIVATE).edit();
        editor.putString("getsavedlevel", level);
        editor.apply();
    }

    protected String getsavedlevel(Context context) {
        SharedPreferences shared = context.getSharedPreferences("AppSharedpref", MODE_PRIVATE);
        String level = (shared.getString("getsavedlevel", "1"));
        return level;
    }

    /**
     * A blank or whitespace-only id counts as logged out. In that case the login bottom sheet
     * opens only when showlogindialog is true. The return value is independent of whether the
     * sheet was shown.
     */
    protected boolean isLoggedin(Context context, boolean showlogindialog) {
        SharedPreferences shared = context.getSharedPreferences("AppSharedpref", MODE_PRIVATE);
        String userid = (shared.getString("CustomerID", ""));
        if (userid.trim().isEmpty()) {
            if (showlogindialog)
                dologinmethod();
        }
        return !userid.trim().isEmpty();
    }


    /**
     * Yes/no dialog that can only be closed by its buttons. Yes signs out through logout; no only
     * plays the back sound.
     */
    protected void logoutdialogopen(Activity activity, String title, String body, String yes, String no) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.customdialog2);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView txt_main = dialog.findViewById(R.id.txt_main);
        TextView txt_body = dialog.findViewById(R.id.txt_body);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        txt_main.setText(title);
        txt_body.setText(body);
        btn_yes.setText(yes);
        btn_no.setText(no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbackbtnsound(getApplicationContext());
                dialog.dismiss();
                logout(activity);
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbackbtnsound(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Signs out of Google first. The local reset happens in the completion listener, which Tasks
     * calls on failure as well as success. It clears the name, id and language, sets VIP to false
     * and sound back to "ON", leaving DND and the saved level unchanged. It then opens the splash
     * screen with NEW_TASK and CLEAR_TOP and finishes this screen.
     */
    public void logout(Context context) {
        // The client is rebuilt from gso, which setContentView created, using the Context passed
        // in.
        gsc = GoogleSignIn.getClient(context, gso);
        gsc.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                setName("");
                setCustomerid("");
                setVIP(false);
                setLanguage("");
                setGamesountstatus("ON");
                Toast.makeText(context, "Successfully logged out", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, SplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    public void setName(String name) {
        SharedPreferences.Editor editor = getSharedPreferences("AppSharedpref", MODE_PRIVATE).edit();
        editor.putString("Name", name);
        editor.apply();
    }

    public void setLanguage(String language) {
        SharedPreferences.Editor editor = getSharedPreferences("AppSharedpref", MODE_PRIVATE).edit();
        editor.putString("language", language);
        editor.apply();
    }

    /**
     * Returns "" when no language has been chosen. logout also resets it to "" on sign-out.
     */
    public static String getLanguage(Context context) {
        SharedPreferences shared = context.getSharedPreferences("AppSharedpref", MODE_PRIVATE);
        String language = (shared.getString("language", ""));
        return language;
    }

    /**
     * A new player is made on each call. If game sound is "ON", it plays once and releases itself
     * in the completion listener. Otherwise it is released at once and never started, so its
     * completion listener never fires. The other play methods below follow the same pattern with
     * their own clips.
     */
    protected static void playstepsound(Context context) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.puzzlestepsound);
        mediaPlayer.setLooping(false);
        if (getGamesountstatus(context).equalsIgnoreCase("ON")) {
            mediaPlayer.start();
        } else {
            mediaPlayer.release();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Same play-once-then-release pattern as playstepsound, using the game-over clip.
     */
    protected static void playgameoversound(Context context) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.over);
        mediaPlayer.setLooping(false);
        if (getGamesountstatus(context).equalsIgnoreCase("ON")) {
            mediaPlayer.start();
        } else {
            mediaPlayer.release();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * POSTs the image name to the admin delete endpoint and shows the server's raw reply as a
     * toast. pd is dismissed on both reply and error.
     */
    protected void deletelibraryimage(Activity activity, ProgressDialog pd, String imagename) {
        // this. is needed because the local variable of the same name is already in scope in its
        // own initialiser; the bare name would refer to that local, not the URL field.
        StringRequest deletelibraryimage = new StringRequest(Request.Method.POST, this.deletelibraryimage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Toast.makeText(activity, "" + response, Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(activity, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("imagename", imagename);
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(deletelibraryimage);
    }

    /**
     * Holds the latest online ping so that onPause and onDestroy can cancel it while it is in
     * flight.
     */
    private StringRequest onlinerequest;
    // Repeats the online ping while the screen is resumed; onPause stops it and onResume starts it again.
    private final Handler handler = new Handler();

    /**
     * Only runs for a logged-in user. The first ping goes out after 1 s; after that the runnable
     * reposts itself every 1000 × 60 × 2 = 120,000 ms, or two minutes. Each onResume starts a new
     * chain, which is why onPause removes every callback on the handler.
     */
    private void Updateonlinestatus() {
        if (isLoggedin(this, false)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The next run is scheduled before the request is built, so the chain
                    // continues even if a request fails or throws.
                    handler.postDelayed(this, (1000 * 60 * 2));
                    onlinerequest = new StringRequest(Request.Method.POST, imonline, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            // The customer id is read at send time, so a logout between pings
                            // sends an empty id until the screen pauses.
                            map.put("customerid", getCustomerid(BaseActivity.this));
                            return map;
                        }
                    };
                    VolleySingleton.getInstance(BaseActivity.this).addToRequestQueue(onlinerequest);
                }
            }, 1000);
        }


    }

    /**
     * The player is created from the application context, while the sound setting is read through
     * the context passed in.
     */
    protected void playwonmusic(Context context) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.beep2);
        mediaPlayer.setLooping(false);
        if (getGamesountstatus(context).equalsIgnoreCase("ON")) {
            mediaPlayer.start();
        } else {
            mediaPlayer.release();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Static version that any screen or adapter can call with its own Context; same
     * play-or-release pattern, using the back clip.
     */
    public static void playbackbtnsound(Context context) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.backsound);
        mediaPlayer.setLooping(false);
        if (getGamesountstatus(context).equalsIgnoreCase("ON")) {
            mediaPlayer.start();
        } else {
            mediaPlayer.release();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Click sound, with the same play-or-release rule driven by the "GameSound" preference.
     */
    public static void playclickbtnsound(Context context) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.clicksound);
        mediaPlayer.setLooping(false);
        if (getGamesountstatus(context).equalsIgnoreCase("ON")) {
            mediaPlayer.start();
        } else {
            mediaPlayer.release();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * New-message sound, played only when game sound is "ON", like the other clips.
     */
    public static void playnewmsgsound(Context context) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.newmsg);
        mediaPlayer.setLooping(false);
        if (getGamesountstatus(context).equalsIgnoreCase("ON")) {
            mediaPlayer.start();
        } else {
            mediaPlayer.release();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Instance method, unlike the static click and back sounds; same play-once-then-release
     * behaviour with the switch clip.
     */
    public void playswitchbtnsound(Context context) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.switchclick);
        mediaPlayer.setLooping(false);
        if (getGamesountstatus(context).equalsIgnoreCase("ON")) {
            mediaPlayer.start();
        } else {
            mediaPlayer.release();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Walks the running services reported by ActivityManager and compares each fully qualified
     * class name with the given class. It returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending ping runnable on this handler, which
     * stops the two-minute chain. Cancelling the in-flight request keeps its callbacks from
     * running after the screen has left the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        if (onlinerequest != null)
            onlinerequest.cancel();

    }

    /**
     * Cancels only the last ping request; the handler chain was already cleared in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onlinerequest != null)
            onlinerequest.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Updateonlinestatus();
        // Both services start only when the user is logged in and ChallengeService is not running.
        // AutoReceiveChallengeService is started alongside it, and its own state is not checked.
        if (isLoggedin(this, false) && !isMyServiceRunning(ChallengeService.class)) {
            startService(new Intent(this, ChallengeService.class));
            startService(new Intent(this, AutoReceiveChallengeService.class));
        }
    }

    /**
     * Inflates activity_base, inflates the subclass layout into its "content" FrameLayout
     * (attached), then installs the base layout as the window content. Only this int overload is
     * wrapped, so a subclass using setContentView(View) gets neither the base layout nor the
     * Google client built here.
     */
    @Override
    public void setContentView(int layoutResID) {
        RelativeLayout baseLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        FrameLayout activityContainer = baseLayout.findViewById(R.id.content);
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        gsc = GoogleSignIn.getClient(this, gso);
        super.setContentView(baseLayout);
    }


    /**
     * Builds a new login bottom sheet on each call and replaces the stored reference. Its Google
     * button launches the sign-in intent with request code 1000, which onActivityResult routes to
     * handleSignInResult.
     */
    public void dologinmethod() {
        bottomSheetDialog = new BottomSheetDialog(BaseActivity.this, R.style.BottomSheetDialogThme);
        bottomSheetDialog.setContentView(R.layout.loginbottmsheetdialog);
        bottomSheetDialog.onSaveInstanceState();
        Button googlesignin = bottomSheetDialog.findViewById(R.id.googlesignin);
        googlesignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(getApplicationContext());
                Intent it = gsc.getSignInIntent();
                startActivityForResult(it, Google_SIGN_IN);

            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Request code that marks the Google sign-in result in onActivityResult.
     */
    private int Google_SIGN_IN = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in result is handled here, so a subclass that overrides onActivityResult
        // must call super for login to finish.
        if (requestCode == Google_SIGN_IN) {
            GoogleSignInResult task = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * On success, the account's display name and email go on to the token step, behind a new
     * progress dialog, and the bottom sheet stays open until the next screen replaces this one. On
     * failure or cancel, the sheet is closed if it is showing and a toast explains that sign-in
     * was cancelled.
     */
    private void handleSignInResult(GoogleSignInResult completedTask) {
        if (completedTask.isSuccess()) {
            GoogleSignInAccount acct = completedTask.getSignInAccount();
            String email = acct.getEmail();
            String name = acct.getDisplayName();
            getfcmtokenandadddtheuser(this, universalprogressdialog(this), name, email);
        } else {
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Google Sign in cancel", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the FCM token, which registration needs. Only a successful, non-empty token moves on
     * to addnewuser. Otherwise the progress dialog is closed and a toast reports the missing
     * token.
     */
    private void getfcmtokenandadddtheuser(Activity activity, ProgressDialog pd, String name, String email) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isComplete()) {
                            if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                                addnewuser(activity, pd, name, email, task.getResult(), "");
                            } else {
                                pd.dismiss();
                                Toast.makeText(BaseActivity.this, "Token not recieved from firebase !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Registers or looks up the user. A reply of "0" fetches the stored customer record; "2" asks
     * for a gender and then calls this method again with it; any other reply only closes the
     * progress dialog. The first call sends gender as "".
     */
    private void addnewuser(Activity activity, ProgressDialog pd, String Name, String Email, String token, String gender) {
        // this. selects the URL field, because the local variable being declared shadows it.
        StringRequest addnewuser = new StringRequest(Request.Method.POST, this.addnewuser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                if (response.equalsIgnoreCase("0")) {
                    getcustomeridafterlogin(Email, Name);
                } else if (response.equalsIgnoreCase("2")) {
                    showgenderdialog(activity, Email, Name, token);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "error occured!", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("gender", gender);
                map.put("name", Name);
                map.put("email_", Email);
                map.put("token", token);
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(addnewuser);
    }

    /**
     * The spinner starts on the "Select gender" placeholder. Spinner reports the initial selection
     * through onItemSelected, so the placeholder is filtered out there. Each real selection sends
     * a new registration with a new progress dialog, while the gender dialog itself stays open;
     * only goback closes it.
     */
    private void showgenderdialog(Activity activity, String email, String name, String token) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gender);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        String[] gender = {"Select gender", "Male", "Female", "Other"};
        Spinner genderspinner = dialog.findViewById(R.id.spinner);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_spinner_item, gender);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderspinner.setAdapter(aa);
        dialog.findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        genderspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!genderspinner.getSelectedItem().toString().trim().equalsIgnoreCase("Select gender")) {
                    addnewuser(activity, universalprogressdialog(activity), name, email, token, genderspinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dialog.show();
    }

    /**
     * Expects a JSON array whose first object has name, id and vip. It stores them, treats vip ==
     * 1 as VIP, and opens LibraryActivity with NEW_TASK and CLEAR_TOP before finishing. A reply
     * that fails to parse only prints a stack trace, and the user stays on this screen with
     * nothing stored.
     */
    private void getcustomeridafterlogin(String Email, String name) {
        StringRequest getcustomerid = new StringRequest(Request.Method.POST, this.getcustomerid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    setName(jsonObject.getString("name"));
                    setCustomerid(jsonObject.getInt("id") + "");
                    setVIP(jsonObject.getInt("vip") == 1);
                    Toast.makeText(BaseActivity.this, "Login success", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), LibraryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("emailid", Email);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(getcustomerid);
    }

    /**
     * Inner, non-static dialog class, so its buttons can call the outer activity's logout and
     * getApplicationContext. Yes plays the click sound and logs out, no only plays the click
     * sound, and both close the dialog.
     */
    public class CustomDialogClass extends Dialog implements
            View.OnClickListener {

        public Activity c;
        public Dialog d;
        public Button yes, no;
        String tittle;
        String pos;
        String neg;

        public CustomDialogClass(Activity a, String tittle, String pos, String neg) {
            super(a);
            this.c = a;
            this.tittle = tittle;
            this.pos = pos;
            this.neg = neg;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, otherwise Android rejects the
            // feature request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.custom_dialogalert);
            TextView txt_main = findViewById(R.id.txt_main);
            yes = (Button) findViewById(R.id.btn_yes);
            txt_main.setText(tittle);
            yes.setText(pos);
            no = (Button) findViewById(R.id.btn_no);
            no.setText(neg);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any click dismisses the dialog after the switch, including clicks on ids other than
            // the two buttons.
            switch (v.getId()) {
                case R.id.btn_yes:
                    playclickbtnsound(getApplicationContext());
                    logout(getApplicationContext());
                    break;
                case R.id.btn_no:
                    playclickbtnsound(getApplicationContext());
                    break;
                default:
                    break;
            }
            dismiss();
        }
    }

    /**
     * Builds the same yes/no layout as CustomDialogClass inline. It is not cancelable, so only its
     * buttons close it, and yes logs out.
     */
    protected void openlayoutdialog(Activity activity, String tittle, String pos, String neg) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_dialogalert);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView txt_main = dialog.findViewById(R.id.txt_main);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        txt_main.setText(tittle);
        btn_yes.setText(pos);
        btn_no.setText(neg);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                playclickbtnsound(getApplicationContext());
                logout(getApplicationContext());
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playclickbtnsound(getApplicationContext());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // reveals the text one character at a time
    protected void setText(final TextView text, final String value) {
        // Each step sleeps 200 ms on a background thread, then posts a UI update, so a
        // 10-character string takes about 2 s. The posted runnables read the thread's shared
        // counter i when they run on the UI thread, not when they are posted.
        new Thread() {
            int i;

            public void run() {
                try {
                    for (i = 0; i < value.length(); i++) {
                        Thread.sleep(200);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                text.setText(value.substring(0, i));
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                }
            }
        }.start();
    }

    /**
     * Static and fire-and-forget: it POSTs matchid and c_id, ignores the reply and any error, and
     * queues through the static activity. waitingdialog passes the literal "myall" as matchid.
     */
    protected static void rejectthisgame(String matchid, String mycustomerid) {
        StringRequest rejectthisgame = new StringRequest(Request.Method.POST, rejectthegame, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("matchid", matchid);
                map.put("c_id", mycustomerid);
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(rejectthisgame);
    }

    /**
     * Loads every game between this user and another player. The winner field is trimmed to its
     * first space-separated token, and "0" becomes "none". Each image path is chosen by
     * libraryorcustom. fromwhere 0 fills the friends NestedAdapter; any other value fills the
     * recently-played one.
     */
    protected void loadallmatch(int fromwhere, Activity activity, ProgressDialog pd, String playerid, RecyclerView nestedrecyclerview, String from) {
        StringRequest loadallmatch = new StringRequest(Request.Method.POST, getallgamewithuser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<nestedmodal> nestedmodal = new ArrayList<>();

                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        nestedmodal Nestedmodal = new nestedmodal();
                        String imagename = jsonObject.getString("image");
                        int libraryorcustom = jsonObject.getInt("libraryorcustom");
                        String winner = jsonObject.getString("winner").trim();
                        // Example: a winner value of "0 x" keeps "0" and is then stored as "none";
                        // "25 x" is stored as "25".
                        if (winner.contains(" ")) {
                            winner = "" + winner.split(" ")[0];
                        }
                        if (winner.trim().equals("0")) {
                            Nestedmodal.setWinner("none");
                        } else {
                            Nestedmodal.setWinner(winner);
                        }
                        Nestedmodal.setLibraryorcustom(libraryorcustom);
                        Nestedmodal.setImagename(imagename);
                        // Library games (0) get libraryimagespath + name + ".jpg"; any other value
                        // uses the custom-images folder.
                        if (libraryorcustom == 0) {
                            Nestedmodal.setImagepath(libraryimagespath + imagename + ".jpg");
                        } else {
                            Nestedmodal.setImagepath(customimagespath + imagename + ".jpg");
                        }
                        nestedmodal.add(Nestedmodal);
                    }


                    if (fromwhere == 0) {
                        NestedAdapter adapter = new NestedAdapter(activity, nestedmodal, playerid);
                        nestedrecyclerview.setAdapter(adapter);
                    } else {


                        image.grid.puzzlerock.recentlyplayed.NestedAdapter adapter = new image.grid.puzzlerock.recentlyplayed.NestedAdapter(activity, nestedmodal, playerid);
                        nestedrecyclerview.setAdapter(adapter);

                    }
                } catch (Exception ignored) {
                    // Any parse or adapter failure shows "not found". pd is still dismissed right
                    // after, so it closes on both success and parse failure.
                    Toast.makeText(activity, "not found", Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Drops the first character of playerid, so "x25" is sent as "25". playerid
                // therefore needs at least one character, because substring(1) on an empty string
                // throws.
                map.put("o_cid", playerid.substring(1, playerid.length()));
                map.put("my_cid", getCustomerid(activity));
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(loadallmatch);
    }
}
