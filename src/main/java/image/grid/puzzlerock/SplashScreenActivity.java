/*
 * Entry screen that routes the app by the notification extras it was started with, once a network
 * connection is present. onCreate re-subscribes to the "all" messaging topic and captures the
 * "message" and "matchid" extras, and each onResume schedules start() 200 ms later on the main
 * thread. A "message" notification opens a chat home, and a "challenge" accepts a shared puzzle
 * from a cached or downloaded image. Anything else shows the splash art and runs a version check.
 * That check either stops at a dialog or calls loadlibrary(), which syncs the library table from
 * the server and opens LibraryActivity.
 */
package image.grid.puzzlerock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import image.grid.puzzlerock.chat.BotsChatHome;
import image.grid.puzzlerock.chat.ChatHome;
import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.library.LibraryDB;
import image.grid.puzzlerock.library.dbmodallibrary;
import image.grid.puzzlerock.service.DownloadimageandAcceptGame;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {

    private String NotificationString = "", NotificationMatchid;
    private boolean dialogshowing;
    protected App mMyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyApp = (App) this.getApplicationContext();

        // Unsubscribing first and then subscribing to "all" again re-registers the topic on each
        // launch. The success listener is empty, so nothing is done with the outcome.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {}
        });

        // A fresh start reads the intent extras. With no extras at all the string becomes
        // "Default", which start() sends to the splash branch. Extras without a "message" key
        // leave it null, which also reaches the splash branch. A recreated activity takes the
        // values stored under the same keys in the saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                NotificationString = "Default";
                NotificationMatchid = "";
            } else {
                NotificationString = extras.getString("message");
                NotificationMatchid = extras.getString("matchid");
            }
        } else {
            NotificationString = (String) savedInstanceState.getSerializable("message");
            NotificationMatchid = (String) savedInstanceState.getSerializable("matchid");
        }
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so start() runs again after the user returns from the
        // settings screen opened by the no-internet dialog, and the connection is checked again.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, 200);
    }

    void start() {
        if (!isConnectionAvailable(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
            builder.setTitle("No Internet")
                    .setMessage("Please connect to internet.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The settings screen is opened for a result under request code 9003.
                            // On return, onResume schedules start() again.
                            Intent i = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(i, 9003);
                        }
                    }).show();
        } else {
            if (NotificationString != null && NotificationString.trim().equalsIgnoreCase("message")) {
                // A customer id of exactly "36" is sent to BotsChatHome, and any other id to
                // ChatHome. Both branches finish the splash so that back does not return here.
                if(BaseActivity.getCustomerid(this).equals("36")) {
                    startActivity(new Intent(SplashScreenActivity.this, BotsChatHome.class));
                    finish();
                }else{
                    startActivity(new Intent(SplashScreenActivity.this, ChatHome.class));
                    finish();
                }
            } else if (NotificationString != null && NotificationString.trim().equalsIgnoreCase("challenge")) {
                // A running NewPlayActivity or GameOverActivity is finished first, which removes
                // it from the back stack before the new match starts.
                if (mMyApp.getCurrentActivity() != null) {
                    if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("NewPlayActivity")) {
                        mMyApp.getCurrentActivity().finish();
                    } else if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("GameOverActivity")) {
                        mMyApp.getCurrentActivity().finish();
                    }
                }
                // These values come straight from the launching intent, not from the fields filled
                // in onCreate. They are passed unchanged to whichever accept path runs.
                String matchid = getIntent().getStringExtra("matchid");
                String imagename = getIntent().getStringExtra("imagename");
                String serverimagepath = getIntent().getStringExtra("imagepath");
                String level = getIntent().getStringExtra("Level");
                String COLUMNS = getIntent().getStringExtra("COLUMNS");
                String ROW = getIntent().getStringExtra("ROW");
                String DIMENSIONS = getIntent().getStringExtra("DIMENSIONS");
                String sender = getIntent().getStringExtra("sender");
                // imagename comes from the notification, so the joined path can point outside the
                // cache, for example with "../x". isInCacheDir rejects such a path and start()
                // returns without navigating.
                File file = new File(getCacheDir()+"/"+imagename);
                if (!isInCacheDir(file))
                    return;
                // An image already in the cache is accepted at once with a progress dialog.
                // Otherwise the DownloadimageandAcceptGame task is executed with serverimagepath
                // as its argument and the same challenge details.
                if(file.exists())
                    acceptthechallenge(universalprogressdialog(SplashScreenActivity.this),SplashScreenActivity.this,sender,matchid,serverimagepath,imagename,level,COLUMNS,ROW,DIMENSIONS);
                else{
                    new DownloadimageandAcceptGame(SplashScreenActivity.this,sender,matchid,imagename,serverimagepath,level,COLUMNS,ROW,DIMENSIONS).execute(serverimagepath);
                }
            } else {
                ImageView SplashImage = (ImageView) findViewById(R.id.img);
                View SplashImage_layout = findViewById(R.id.imglayout);
                SplashImage_layout.setVisibility(View.VISIBLE);

                // thumbnail(0.1f) makes Glide show a tenth-size version of the splash image while
                // the full one loads.
                Glide.with(getApplicationContext()).load(R.drawable.splashbg).thumbnail(0.1f).into(SplashImage);

                CheckNewUpdates();

            }
        }
    }


    private boolean isInCacheDir(File file) {
        try {
            // The separator is appended so that a sibling directory whose name only starts with
            // the cache name, such as "cache2", fails the prefix test. Canonical paths resolve
            // ".." and symbolic links before the comparison. If either path cannot be resolved,
            // the file counts as outside.
            String base = getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when an active network exists and reports connected,
     * connected-or-connecting and available. A missing ConnectivityManager or no active network
     * gives false.
     */
    public static boolean isConnectionAvailable(Context con) {
        boolean flag = false;
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) con.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable())
                flag = true;
        }
        return flag;
    }

    private void loadlibrary() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadlibrary,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The cache directory and its profile subdirectory are created before the
                        // library screen opens; mkdirs leaves existing directories as they are.
                        new File(SplashScreenActivity.this.getCacheDir()+"/profile/").mkdirs();
                        new File(SplashScreenActivity.this.getCacheDir()+"/").mkdirs();
                        try {
                            JSONArray json = new JSONArray(response);
                            LibraryDB libraryDbHelper = new LibraryDB(SplashScreenActivity.this);
                            ArrayList<dbmodallibrary> dbmodal = new ArrayList<>();
                            dbmodal = libraryDbHelper.fetchlibraryAll();
                            // The table is rebuilt only when the server's entry count differs from
                            // the stored row count, for example 40 entries against 38 rows. With
                            // equal counts the stored rows are kept even if their contents differ.
                            // Each rebuild empties the table first, so entries are not added
                            // twice.
                            if (json.length() != dbmodal.size()) {
                                //empty the table
                                libraryDbHelper.emptylibrary();
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject someobj = json.getJSONObject(i);
                                    String id = someobj.getString("image");
                                    String category = someobj.getString("category");
                                    //set it to db
                                    libraryDbHelper.addNewinlibrary(SplashScreenActivity.this, category, id);
                                }
                            }

                            // The library opens after every successful parse, whether or not the
                            // table was rebuilt. A JSONException prints the trace and skips
                            // navigation.
                            Intent intent = new Intent(getApplicationContext(), LibraryActivity.class);
                            startActivity(intent);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network error opens the library with the rows already stored.
            @Override
            public void onErrorResponse(VolleyError error) {
                startActivity(new Intent(getApplicationContext(), LibraryActivity.class));
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The request body asks for every category with category=all.
                params.put("category", "all");
                return params;
            }
        };
        VolleySingleton.getInstance(SplashScreenActivity.this).addToRequestQueue(stringRequest);
    }

    private void CheckNewUpdates() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, checkpuzzleupdate,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        float currentversion;
                        try {
                            JSONArray json = new JSONArray(response);

                            // Only the first element of the response array is read. It must carry
                            // "currentversion" and "forceupdate" strings, otherwise a
                            // JSONException ends the handler.
                            JSONObject someobj = json.getJSONObject(0);
                            String gg = someobj.getString("currentversion");
                            String update = someobj.getString("forceupdate");
                            // Version names are compared as floats, so "5.1" becomes 5.1. A server
                            // value of "5.2" counts as newer, while "5.10" parses to the same 5.1
                            // and does not.
                            final float app_ver = Float.parseFloat(BuildConfig.VERSION_NAME);


                            // A forceupdate of "0" means maintenance. A dialog that cannot be
                            // cancelled appears, its OK finishes the splash, and the version
                            // comparison is skipped.
                            if (update.equalsIgnoreCase("0")) {
                                // dialogshowing is set before each dialog and nothing in this
                                // class clears it. So at most one of these dialogs appears per
                                // activity instance, even when repeated resumes start several
                                // checks.
                                if (!dialogshowing) {
                                    dialogshowing = true;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashScreenActivity.this, R.style.DialogThemee));
                                    builder.setTitle("Maintenance is ongoing");
                                    builder.setMessage("Game content is being updated. Please retry after few hours. We sincerely apologize for this inconvenience.");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    builder.show();
                                }
                                return;
                            }

                            currentversion = Float.valueOf(gg);
                            if (currentversion > app_ver) {
                                // "YES" forces the update. The dialog cannot be dismissed, and its
                                // only button opens the store listing for this package and
                                // finishes the splash.
                                if (update.equalsIgnoreCase("YES")) {
                                    if (!dialogshowing) {
                                        dialogshowing = true;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashScreenActivity.this, R.style.DialogThemee));
                                        builder.setTitle(SplashScreenActivity.this.getString(R.string.youAreNotUpdatedTitle));
                                        builder.setMessage(SplashScreenActivity.this.getString(R.string.youAreNotUpdatedMessage));
                                        builder.setCancelable(false);
                                        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                finish();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else if (update.equalsIgnoreCase("NO")) {
                                    // "NO" makes the update optional. The dialog can be cancelled,
                                    // and its CANCEL button goes on to loadlibrary().
                                    if (!dialogshowing) {
                                        dialogshowing = true;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashScreenActivity.this, R.style.DialogThemee));
                                        builder.setTitle(SplashScreenActivity.this.getString(R.string.youAreNotUpdatedTitle));
                                        builder.setMessage(SplashScreenActivity.this.getString(R.string.youAreNotUpdatedMessage));
                                        builder.setCancelable(true);
                                        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                                finish();
                                            }
                                        });
                                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                loadlibrary();
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            } else {
                                // An installed version equal to or above the server's goes
                                // straight to the library.
                                loadlibrary();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed update check goes on to load the library, as an up-to-date version does.
            @Override
            public void onErrorResponse(VolleyError error) {
                loadlibrary();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The update check posts an empty body.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
