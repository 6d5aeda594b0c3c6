/*
 * Runs the app's home screen: a tabbed pager of library and custom puzzle images, a toolbar of
 * social shortcuts, and a level dialog that turns a chosen image into a solo game or a challenge.
 * Picking an image calls showlevel, which stores the grid size, image path and library/custom flag
 * in shared fields; the play, friend, recent, player-id and random buttons read those fields
 * later, when tapped. A challenge goes through searchplayerid and then keepchecking_if_accepted,
 * which re-posts the same match query until the server answers, and only then opens the play
 * screen. Sub-screens send picks back through onActivityResult under request codes 121, 122, 123
 * and 2, and every server call goes through the shared Volley queue.
 */
package image.grid.puzzlerock.library;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

import image.grid.puzzlerock.Playwithplyerid;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.admin.AdminActivity;
import image.grid.puzzlerock.chat.ChatHome;
import image.grid.puzzlerock.friendrequest.FriendrequestActivity;
import image.grid.puzzlerock.friends.FriendsActivity;
import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.fragments.Page1;
import image.grid.puzzlerock.library.fragments.Page2;
import image.grid.puzzlerock.library.fragments.Page3;
import image.grid.puzzlerock.library.fragments.Page4;
import image.grid.puzzlerock.library.fragments.Page5;
import image.grid.puzzlerock.library.fragments.Page6;
import image.grid.puzzlerock.library.fragments.Page7;
import image.grid.puzzlerock.library.fragments.PageFragmentAll;
import image.grid.puzzlerock.library.fragments.PageFragmentCustom;
import image.grid.puzzlerock.mygames.Mygames;
import image.grid.puzzlerock.play.NewPlayActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;
import image.grid.puzzlerock.random.randomuserlist;
import image.grid.puzzlerock.recent.DataAdapterRecents;
import image.grid.puzzlerock.recent.RecentDB;
import image.grid.puzzlerock.recentlyplayed.RecentlyPlayed;
import image.grid.puzzlerock.service.DownloadLibraryImageinBackground;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three adapter callbacks: showlevel is called from library thumbnails, while addimage
 * and showlevelforrecent are called from the custom-image list, so those adapters drive the level
 * dialog and image import through this activity.
 */
public class LibraryActivity extends BaseActivity implements DataAdapter.showlevel, DataAdapterRecents.addnewimage, DataAdapterRecents.showlevelforrecent   {

    /**
     * Launch counter read from the "startnum" preferences by AsyncRatingAsk; its value decides on
     * which launches the rating prompt appears.
     */
    int startnum;
    /**
     * Becomes nonzero once the user presses the rate button in the prompt, which then keeps the
     * prompt from showing again.
     */
    int rated;
    FBAds fbAds;
    private ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Level as a string, "1" to "10", or empty when none was saved; sent unchanged to the server
     * and to the play screen.
     */
    String Level = "";
    /**
     * Grid columns set by the level choice in showlevel; stays 0 until one of the level branches
     * has run.
     */
    int COLUMNS = 0;
    int ROW = 0;
    /**
     * Tile count, always written as COLUMNS times ROW, so 3 columns by 4 rows gives 12.
     */
    int DIMENSIONS = 0;
    /**
     * Static so code outside an instance can reach the pending-games badge; it is assigned in
     * onCreate and is null before the first instance exists.
     */
    public static ImageView gamebadge;
    /**
     * True when launched with DeleteimageRequest set to "Yes"; picking an image then deletes it
     * instead of opening the level dialog.
     */
    private boolean Deletemode = false;
    /**
     * Request code for the gallery picker started by addimage, matched again in onActivityResult.
     */
    private int AddnewimageinRecent = 2;
    /**
     * Static so processmsgbadge can update it with no instance; assigned in onCreate, which must
     * run before the badge is refreshed.
     */
    private static TextView msgcount;
    /**
     * Full URL of the image in use, built from the library or custom base path plus the image name
     * and ".jpg".
     */
    String imagepath;
    /**
     * 0 for a library image and 1 for a custom image; set in showlevel and sent with a challenge.
     */
    int libraryorcustom;
    private String Imagename;
    /**
     * The level dialog built most recently, kept so onResume and keepchecking_if_accepted can
     * dismiss it.
     */
    private Dialog leveldialog;
    /**
     * Set when the screen is launched with an opponent but no image, so the opponent stays
     * selected when the level dialog is closed.
     */
    private boolean Playwithotherimage = false;
    ImageView requestbadge;
    /**
     * Own player code such as "S57", filled by getplayerid and added to the share text; empty
     * until that reply arrives.
     */
    private String Myplayerid = "";
    private String Sharemesage = "";


    /**
     * Refreshes every toolbar indicator from stored state each time the screen comes back, because
     * other screens can change sound, DND, unread counts and pending games in the meantime. For a
     * logged-in user it also requests a fresh random-opponent list and profile data.
     */
    @Override
    protected void onResume() {
        // The sound icon reflects the stored setting on every resume, whether or not the user is
        // logged in.
        super.onResume();
        if (getGamesountstatus(LibraryActivity.this).equalsIgnoreCase("ON")) {
            ((ImageView) findViewById(R.id.gamesound)).setImageResource(R.drawable.volon);
        } else {
            ((ImageView) findViewById(R.id.gamesound)).setImageResource(R.drawable.voloff);
        }
        // Network refreshes and the DND icon are handled only for a logged-in user; otherwise the
        // DND icon is left as it is.
        if (isLoggedin(LibraryActivity.this, false)) {
            getrandomuserlist();
            getplayerid();

            if (getDNDstatus(LibraryActivity.this).equalsIgnoreCase("ON")) {
                ((ImageView) findViewById(R.id.dndswitch)).setImageResource(R.drawable.dndon);
            } else {
                ((ImageView) findViewById(R.id.dndswitch)).setImageResource(R.drawable.dndoff);
            }
        }
        processmsgbadge();
        // pendinggames is shared state in BaseActivity; any positive count shows the badge, and
        // zero or below hides it.
        if (BaseActivity.pendinggames > 0) {
            gamebadge.setVisibility(View.VISIBLE);
        } else {
            gamebadge.setVisibility(View.GONE);
        }
        // A level dialog left open when a game was started is closed here, so returning shows the
        // image pages again.
        if (leveldialog != null && leveldialog.isShowing()) {
            leveldialog.dismiss();
        }

        // Registers this activity as the current one in the App object; clearReferences removes it
        // again on pause and destroy.
        mMyApp.setCurrentActivity(this);
    }



    /**
     * Shows totalunreadmsgcount on the badge with the text capped: 7 gives "7", 10 gives "10", and
     * 11 or more gives "10+". A count of 0 or below hides the badge. Because it is static it can
     * run with no instance, but msgcount must already have been assigned by onCreate.
     */
    public static void processmsgbadge() {
        if (totalunreadmsgcount < 11) {
            msgcount.setText(totalunreadmsgcount + "");
        } else {
            msgcount.setText("10+");
        }
        if (totalunreadmsgcount > 0) {
            msgcount.setVisibility(View.VISIBLE);
        } else {
            msgcount.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the current-activity slot before the superclass pause so no other code still finds
     * this screen registered as current.
     */
    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the App's current-activity slot only if it still points at this instance; if another
     * screen has already registered itself, its entry is left alone.
     */
    private void clearReferences() {
        Activity currActivity = mMyApp.getCurrentActivity();
        if (this.equals(currActivity))
            mMyApp.setCurrentActivity(null);
    }

    /**
     * overridePendingTransition(0, 0) turns off the enter animation each time the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }

    /**
     * The opponent for a challenge; null means a normal session, which changes the level dialog's
     * button rows and the back button. Set from the launch intent or from a request 122 reply, and
     * reset by the level dialog's close button unless Playwithotherimage is set.
     */
    private String otherplayerID;



    /**
     * The application object cast to App, used only to track the current activity.
     */
    protected App mMyApp;

    /**
     * Wires the toolbar, the overflow menu and the image pager, and reads launch extras that put
     * the screen into challenge or delete mode. msgcount and gamebadge are assigned here, before
     * onResume calls processmsgbadge and changes the badge visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        savegameicon(LibraryActivity.this);
        // Schedules a repeating "REFRESH_THIS" broadcast about every 50 000 ms (50 s), starting
        // now; RTC_WAKEUP lets it wake the device, and the inexact call lets the system batch
        // deliveries. The same request code and intent give an equal PendingIntent each time, so a
        // new onCreate replaces the earlier alarm rather than adding a second one.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent1 = new Intent("REFRESH_THIS");
        PendingIntent p = PendingIntent.getBroadcast(this, 123456789, intent1, PendingIntent.FLAG_IMMUTABLE);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 50000, p);

        mMyApp = (App) this.getApplicationContext();

        // Loads a native ad into the screen's container; the same FBAds instance later fills the
        // ad containers in the level and random-opponent dialogs.
        fbAds = new FBAds(LibraryActivity.this);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        fbAds.loadNativeAd(nativeAdLayout);


        // Friend-request badge, shown or hidden by getplayerid according to the pending request
        // count.
        requestbadge = (ImageView) findViewById(R.id.requestbadge);

        // Each toolbar long press vibrates for 100 ms and shows a label. Returning false leaves
        // the press unconsumed, so when the finger lifts the view's normal click listener runs as
        // well.
        findViewById(R.id.friends).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                Toast.makeText(LibraryActivity.this, "Friend requests", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        findViewById(R.id.mygames).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                Toast.makeText(LibraryActivity.this, "Challenges for me", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        findViewById(R.id.message).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                Toast.makeText(LibraryActivity.this, "Messages", Toast.LENGTH_SHORT).show();

                return false;
            }
        });
        findViewById(R.id.dndswitch).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                Toast.makeText(LibraryActivity.this, "If DND is ON, only your friends can send you challenge", Toast.LENGTH_SHORT).show();

                return false;
            }
        });
        findViewById(R.id.gamesound).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                Toast.makeText(LibraryActivity.this, "Game sound", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // Opens friend requests only after the login check with true passes.
        findViewById(R.id.friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(LibraryActivity.this);
                if (isLoggedin(LibraryActivity.this, true)) {
                    Intent intent = new Intent(LibraryActivity.this, FriendrequestActivity.class);

                    startActivity(intent);

                }
            }
        });
        ((ImageView) findViewById(R.id.dndswitch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(LibraryActivity.this);
                if (isLoggedin(LibraryActivity.this, true)) {
                    // When DND is ON the dialog offers to turn it off: YES stores OFF, swaps the
                    // icon and posts status "0". The else branch does the reverse and posts "1".
                    // The stored setting and the icon change at once, without waiting for the
                    // server reply.
                    if (getDNDstatus(LibraryActivity.this).equalsIgnoreCase("ON")) {
                        final Dialog dialog;
                        dialog = new Dialog(LibraryActivity.this);
                        dialog.setContentView(R.layout.customdialog2);
                        dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(false);
                        TextView textView1 = (TextView) dialog.findViewById(R.id.txt_main);
                        TextView textView2 = (TextView) dialog.findViewById(R.id.txt_body);
                        TextView btno = (TextView) dialog.findViewById(R.id.btn_no);
                        TextView btnyes = (TextView) dialog.findViewById(R.id.btn_yes);

                        textView1.setText("Are you sure?");
                        textView2.setText("You may get challenges from unknown players");
                        btnyes.setText("YES");
                        btno.setText("CANCEL");
                        btnyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setDNDstatus("OFF");
                                ((ImageView) findViewById(R.id.dndswitch)).setImageResource(R.drawable.dndoff);
                                updateprivateprofile("0");
                                playclickbtnsound(getApplicationContext());
                                dialog.dismiss();
                            }
                        });
                        btno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbackbtnsound(getApplicationContext());
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else {
                        final Dialog dialog;
                        dialog = new Dialog(LibraryActivity.this);
                        dialog.setContentView(R.layout.customdialog2);
                        dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        dialog.setCancelable(false);

                        TextView textView1 = (TextView) dialog.findViewById(R.id.txt_main);
                        TextView textView2 = (TextView) dialog.findViewById(R.id.txt_body);
                        TextView btno = (TextView) dialog.findViewById(R.id.btn_no);
                        TextView btnyes = (TextView) dialog.findViewById(R.id.btn_yes);

                        textView1.setText("Are you sure?");
                        textView2.setText("Only friends will be able to send you challenge.");
                        btnyes.setText("YES");
                        btno.setText("CANCEL");
                        btnyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setDNDstatus("ON");
                                ((ImageView) findViewById(R.id.dndswitch)).setImageResource(R.drawable.dndon);
                                updateprivateprofile("1");
                                playclickbtnsound(getApplicationContext());
                                dialog.dismiss();
                            }
                        });
                        btno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playbackbtnsound(getApplicationContext());
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }

                }
            }
        });
        ((ImageView) findViewById(R.id.gamesound)).setOnClickListener(new View.OnClickListener() {
            // The sound toggle needs no login. The click sound plays only when switching ON, after
            // the new status is stored, so it can be heard; switching OFF is silent.
            @Override
            public void onClick(View v) {
                if (getGamesountstatus(LibraryActivity.this).equalsIgnoreCase("ON")) {
                    setGamesountstatus("OFF");
                    ((ImageView) findViewById(R.id.gamesound)).setImageResource(R.drawable.voloff);

                } else {
                    setGamesountstatus("ON");
                    playclickbtnsound(LibraryActivity.this);
                    ((ImageView) findViewById(R.id.gamesound)).setImageResource(R.drawable.volon);

                }
            }
        });


        // Starts the rating check; its rules are in AsyncRatingAsk.
        new LibraryActivity.AsyncRatingAsk().execute();
        final ImageView message = (ImageView) findViewById(R.id.message);
        msgcount = findViewById(R.id.msgcount);
        // A launch with otherplayerID puts the screen into challenge mode. With an image path as
        // well, the level dialog opens after 200 ms through a Handler post, so it runs after
        // onCreate has returned; the "libraryorcustom" extra must be a number string or parseInt
        // throws. Without an image the user picks one from the pager.
        otherplayerID = getIntent().getStringExtra("otherplayerID");
        if (otherplayerID != null) {

            String imagepathtemp = getIntent().getStringExtra("imagepath");
            String imagename = getIntent().getStringExtra("imagename");
            if (imagepathtemp != null) {
                imagepath = imagepathtemp;
                Imagename = imagename;
                // This local shadows the field; showlevel sets the field itself from its recent
                // flag, where "0" maps to a library image.
                int libraryorcustom = Integer.parseInt(getIntent().getStringExtra("libraryorcustom"));

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showlevel(Imagename, !(libraryorcustom == 0));
                    }
                }, 200);


            } else {
                // Keeps the launch-time opponent when the level dialog is closed, since no image
                // came with it.
                Playwithotherimage = true;
            }


        }

        // Messages open the chat home only for a logged-in user.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(LibraryActivity.this);
                if (isLoggedin(LibraryActivity.this, true)) {
                    startActivity(new Intent(LibraryActivity.this, ChatHome.class));
                }
            }
        });

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        gamebadge = (ImageView) findViewById(R.id.gamebadge);
        final ImageView mygames = (ImageView) findViewById(R.id.mygames);
        // My games opens the challenge list, again only after the login check.
        mygames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(LibraryActivity.this);
                if (isLoggedin(LibraryActivity.this, true)) {
                    startActivity(new Intent(LibraryActivity.this, Mygames.class));
                }
            }
        });

        ((ImageView) findViewById(R.id.more)).setOnClickListener(new View.OnClickListener() {
            // The overflow menu is built fresh on each tap; this leveldialog local shadows the
            // field, so onResume does not dismiss it.
            @Override
            public void onClick(View v) {
                playclickbtnsound(LibraryActivity.this);
                final Dialog leveldialog;

                leveldialog = new Dialog(LibraryActivity.this);
                leveldialog.setContentView(R.layout.moredialog);
                leveldialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
                leveldialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                leveldialog.setCancelable(false);
                leveldialog.setCanceledOnTouchOutside(false);

                LinearLayout adminlayout = leveldialog.findViewById(R.id.adminlayout);

                String customerid = BaseActivity.getCustomerid(LibraryActivity.this);
                // The admin row appears only when the stored customer id is exactly "36"; its
                // click opens AdminActivity.
                if (customerid.equals("36")) {
                    adminlayout.setVisibility(View.VISIBLE);
                } else {
                    adminlayout.setVisibility(View.GONE);
                }
                adminlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playclickbtnsound(getApplicationContext());

                        startActivity(new Intent(LibraryActivity.this, AdminActivity.class));
                        leveldialog.dismiss();
                    }
                });

                leveldialog.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playclickbtnsound(getApplicationContext());

                        // Shares the cached file myphotopuzzle.png through the app's FileProvider
                        // authority together with a text. The text includes the player code once
                        // getplayerid has filled Myplayerid, and omits it while that is still
                        // empty.
                        Uri uri = FileProvider.getUriForFile(LibraryActivity.this, "image.grid.puzzlerock.android.fileprovider", new File(getCacheDir() + "/myphotopuzzle.png"));

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        if (Myplayerid.trim().isEmpty()) {
                            Sharemesage = "Let's play My Photo Puzzle game.\n\nDownload this Mind game for Enhancing your Memory and Stimulating Both Sides of The Brain.\n\nhttps://play.google.com/store/apps/details?id=image.grid.puzzlerock&hl=en";

                        } else {
                            Sharemesage = "Let's play My Photo Puzzle game.\n\nDownload this Mind game for Enhancing your Memory and Stimulating Both Sides of The Brain. \n\nFind me by Player id " + Myplayerid + " and Play with Me. \n\nhttps://play.google.com/store/apps/details?id=image.grid.puzzlerock&hl=en";
                        }
                        share.putExtra(Intent.EXTRA_TEXT,
                                Sharemesage);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share via"));

                        leveldialog.dismiss();
                    }
                });
                // Opens RecentlyPlayed with "onlyview" set to "true" and starts it normally, so no
                // pick comes back to onActivityResult.
                leveldialog.findViewById(R.id.gamehistory).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playclickbtnsound(getApplicationContext());

                        Intent intent = new Intent(LibraryActivity.this, RecentlyPlayed.class);
                        intent.putExtra("onlyview", "true");
                        startActivity(intent);


                        leveldialog.dismiss();
                    }
                });
                // Opens the store listing for this app's package name.
                leveldialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        playclickbtnsound(getApplicationContext());
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                        }
                        leveldialog.dismiss();
                    }
                });

                // A logged-in user gets Logout, which opens the logout confirmation; others get
                // Login, which runs dologinmethod, and the profile row is hidden for them.
                final TextView logout = (TextView) leveldialog.findViewById(R.id.logout);
                if (isLoggedin(LibraryActivity.this, false)) {
                    logout.setText("Logout");

                    logout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playclickbtnsound(getApplicationContext());

                            logoutdialogopen(LibraryActivity.this, "Logout", "Are you sure you want to logout?", "Logout", "Cancel");

                            leveldialog.dismiss();
                        }
                    });

                } else {
                    leveldialog.findViewById(R.id.profile).setVisibility(View.GONE);
                    logout.setText("Login");
                    logout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playclickbtnsound(getApplicationContext());

                            dologinmethod();

                            leveldialog.dismiss();
                        }
                    });
                }
                ImageView cancel = (ImageView) leveldialog.findViewById(R.id.gobackbtn);

                leveldialog.findViewById(R.id.profile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playclickbtnsound(getApplicationContext());
                        startActivity(new Intent(LibraryActivity.this, S_ProfileActivity.class));
                        leveldialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playbackbtnsound(getApplicationContext());
                        leveldialog.dismiss();
                    }
                });
                leveldialog.show();

            }
        });
        // Delete mode shows the back button and makes showlevel delete a tapped image instead of
        // opening the level dialog.
        String temppath = getIntent().getStringExtra("DeleteimageRequest");
        if (temppath != null && getIntent().getStringExtra("DeleteimageRequest").equals("Yes")) {
            Deletemode = true;
            findViewById(R.id.backbtn).setVisibility(View.VISIBLE);
        }


        // The pager holds nine tabs: index 0 is custom images, 1 is all images, and 2 to 8 are
        // page1 to page7. It opens on index 1, and one page on each side of the current one is
        // kept alive.
        viewPager = findViewById(R.id.frg_view_pager);
        viewPager.setOffscreenPageLimit(1);
        viewPagerAdapter.add(PageFragmentCustom.newInstance("recentcustom"), "Custom image");
        viewPagerAdapter.add(PageFragmentAll.newInstance("all"), "All");


        viewPagerAdapter.add(Page1.newInstance("page1"), "Page 1");
        viewPagerAdapter.add(Page2.newInstance("page2"), "Page 2");
        viewPagerAdapter.add(Page3.newInstance("page3"), "Page 3");
        viewPagerAdapter.add(Page4.newInstance("page4"), "Page 4");
        viewPagerAdapter.add(Page5.newInstance("page5"), "Page 5");
        viewPagerAdapter.add(Page6.newInstance("page6"), "Page 6");
        viewPagerAdapter.add(Page7.newInstance("page7"), "Page 7");


        viewPager.setAdapter(viewPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Selecting the custom tab resyncs its adapter, so images added while another tab was
            // shown appear.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    PageFragmentCustom.syncadapter(LibraryActivity.this);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    /**
     * Paints the first layout as selected and the other nine as plain. Callers pass the chosen
     * level first and move level1 into that level's slot, so all ten still get a background; for
     * level 4 the order is level4, level2, level3, level1, level5 and so on.
     */
    private void changebgtoselected(LinearLayout ll1, LinearLayout ll2, LinearLayout ll3, LinearLayout ll4, LinearLayout ll5, LinearLayout ll6, LinearLayout ll7, LinearLayout ll8, LinearLayout ll9, LinearLayout ll10) {
        ll1.setBackground(getResources().getDrawable(R.drawable.btnbgselected));
        ll2.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll3.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll4.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll5.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll6.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll7.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll8.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll9.setBackground(getResources().getDrawable(R.drawable.btnbgclr));
        ll10.setBackground(getResources().getDrawable(R.drawable.btnbgclr));


    }

    /**
     * Posts the DND choice as status "1" or "0" with the customer id; both reply callbacks are
     * empty, so the outcome is not checked.
     */
    private void updateprivateprofile(final String status) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.updateprivateprofile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Customerid", BaseActivity.getCustomerid(LibraryActivity.this));
                params.put("status", status);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Handles four request codes: 123 relays a recent-image pick back to this activity's caller;
     * 121 brings back a player code; 122 brings back a player code and sometimes an image;
     * AddnewimageinRecent brings a gallery image to import.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reply is relayed only when recent is "true" and status is "success"; the image path is
        // lowercased, the grid values are sent again as strings, and this screen closes with
        // result code 123.
        if (requestCode == 123) {

            if (data != null) {
                String recent = data.getStringExtra("recent");
                if (recent != null) {
                    if (recent.toLowerCase().trim().equalsIgnoreCase("true")) {
                        if (data.getStringExtra("status").toLowerCase().equals("success")) {

                            String imagepathtemp = data.getStringExtra("imagepath").toLowerCase();
                            String Level = data.getStringExtra("Level");
                            int COLUMNS = Integer.parseInt(data.getStringExtra("COLUMNS"));
                            int ROW = Integer.parseInt(data.getStringExtra("ROW"));
                            int DIMENSIONS = Integer.parseInt(data.getStringExtra("DIMENSIONS"));
                            Intent intent = new Intent();
                            intent.putExtra("status", "success");
                            intent.putExtra("Level", "" + Level);
                            intent.putExtra("imagepath", "" + imagepathtemp);
                            intent.putExtra("COLUMNS", "" + COLUMNS);
                            intent.putExtra("ROW", "" + ROW);
                            intent.putExtra("DIMENSIONS", "" + DIMENSIONS);

                            setResult(123, intent);
                            finish();

                        }
                    }
                }
            }


        }

        // Player codes are a name letter followed by the numeric id, so substring(1) drops the
        // letter: "A57" is lowercased to "a57" and becomes "57". Picking one's own id gives a
        // toast instead of a challenge.
        if (requestCode == 121) {

            if (data != null) {
                String playerid = data.getStringExtra("playerid").toLowerCase();


                String otherplayerID = playerid.substring(1, playerid.length());

                if (otherplayerID.equalsIgnoreCase(getCustomerid(LibraryActivity.this))) {
                    Toast.makeText(this, "Invalid player id", Toast.LENGTH_SHORT).show();
                } else {
                    searchplayerid(universalprogressdialog(LibraryActivity.this), playerid, otherplayerID);
                }

            }


        }

        // With an image name, the reply sets up that image and, 200 ms later, reopens the level
        // dialog aimed at the chosen player. Without an image name the challenge is sent at once
        // using the current image fields.
        if (requestCode == 122) {

            if (data != null) {
                String imagename = data.getStringExtra("imagename");

                String playerid = data.getStringExtra("playerid").toLowerCase();
                String otherplayerID = playerid.substring(1, playerid.length());

                if (otherplayerID.equalsIgnoreCase(getCustomerid(LibraryActivity.this))) {
                    Toast.makeText(this, "Invalid player id", Toast.LENGTH_SHORT).show();
                } else {
                    if (imagename != null) {
                        Imagename = imagename;
                        final String libraryorcustom = data.getStringExtra("libraryorcustom");
                        // "0" selects the library base path; any other value selects the custom
                        // base path.
                        if (libraryorcustom.equals("0")) {
                            imagepath = libraryimagespath + imagename + ".jpg";

                        } else {
                            imagepath = customimagespath + imagename + ".jpg";
                        }
                        if (imagepath != null) {

                            // The opponent is stored in the field only here, just before the
                            // dialog opens, so the dialog's challenge row targets this player.
                            this.otherplayerID = otherplayerID;
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    showlevel(Imagename, !(libraryorcustom.equals("0")));
                                }
                            }, 200);

                        }
                    } else {
                        searchplayerid(universalprogressdialog(LibraryActivity.this), playerid, otherplayerID);
                    }
                }


            }


        }

        // Importing a picked image needs a login and a non-null result. The image is uploaded as
        // Base64 JPEG, copied byte for byte into the cache directory under the same name, recorded
        // in RecentDB, and then the custom tab is resynced.
        if (requestCode == AddnewimageinRecent) {
            if (isLoggedin(LibraryActivity.this, true) && data != null) {
                Uri selectedimageUri = data.getData();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                final String currentDateAndTime = sdf.format(cal.getTime());

                // The name is "R", then a random number from 10 to 999998, then the 12-digit
                // yyMMddHHmmss time, so two imports within the same second clash only if their
                // random parts match.
                String imagename = "R" + (new Random().nextInt(999989) + 10) + currentDateAndTime;
                Bitmap bitmap = null;
                try {
                    // A failure while decoding or uploading is only logged; the local copy below
                    // still runs.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedimageUri);

                    String tobestored = convertdpToString(bitmap);

                    uploadthisimage(tobestored, imagename);


                } catch (IOException e) {
                    e.printStackTrace();
                }


                File output = new File(getCacheDir(), imagename);

                try {

                    InputStream fis = getContentResolver().openInputStream(selectedimageUri);


                    Log.e("InputStream Size", "Size " + fis);

                    // The buffer size is available() clamped to 8192..1048576 bytes: 500 gives
                    // 8192, and 3 000 000 gives 1 048 576. available() is only an estimate, so the
                    // loop keeps reading until read returns -1.
                    int tamanoBuffer = 1024 * 1024;
                    int sizeBuffer = Math.min(Math.max(fis.available(), 8192), tamanoBuffer);
                    byte[] buffer = new byte[sizeBuffer];


                    OutputStream os = new FileOutputStream(output);

                    int bytesRead = 0;
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }

                    Log.e("File Size", "Size " + output.length());
                    fis.close();
                    os.close();
                    String filepath = output.getPath();
                    Log.e("File Path", "Path " + output.getPath());

                    long length = output.length();
                    Log.e("File Size", "Size " + output.length());

                    // The database entry is added only after the copy finishes; an IO error in the
                    // copy skips it.
                    RecentDB database = new RecentDB(getApplicationContext());
                    database.addNewiamge(imagename);


                    PageFragmentCustom.syncadapter(LibraryActivity.this);


                } catch (FileNotFoundException fnfe1) {
                    fnfe1.printStackTrace();


                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }


    }

    /**
     * Fetches the user's own profile, sending the customer id as both owner and viewer. From the
     * first array element it builds the share code from the upper-cased first letter of the name
     * plus the id, so name "sam" and id 57 give "S57". It shows the friend-request badge unless
     * pendingrequests is "0". Unparseable JSON is only logged.
     */
    private void getplayerid() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.loadprofile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject obj = jsonArray.getJSONObject(0);
                            int id = obj.getInt("id");
                            String name = obj.getString("name");
                            String pendingrequests = obj.getString("pendingrequests");

                            Myplayerid = name.substring(0, 1).toUpperCase() + "" + id + "";

                            if (pendingrequests.trim().equals("0")) {
                                requestbadge.setVisibility(View.GONE);

                            } else {
                                requestbadge.setVisibility(View.VISIBLE);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Customerid", BaseActivity.getCustomerid(LibraryActivity.this));
                params.put("Viewerid", BaseActivity.getCustomerid(LibraryActivity.this));
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Outside challenge mode, back asks for confirmation before leaving. In challenge mode it
     * finishes at once and returns to the screen that launched this one.
     */
    @Override
    public void onBackPressed() {
        playbackbtnsound(getApplicationContext());
        if (otherplayerID == null) {

            final Dialog dialog;
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.customdialog2);
            dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            TextView textView1 = (TextView) dialog.findViewById(R.id.txt_main);
            TextView textView2 = (TextView) dialog.findViewById(R.id.txt_body);
            TextView btno = (TextView) dialog.findViewById(R.id.btn_no);
            TextView btnyes = (TextView) dialog.findViewById(R.id.btn_yes);

            textView1.setText("Exit?");
            textView2.setText("Are you sure you want to exit the game");
            btnyes.setText("Yes");
            btno.setText("Cancel");
            btnyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playclickbtnsound(getApplicationContext());
                    dialog.dismiss();
                    LibraryActivity.super.onBackPressed();
                }
            });
            btno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playbackbtnsound(getApplicationContext());
                    dialog.dismiss();

                }
            });
            dialog.show();
        } else {
            finish();

        }


    }


    /**
     * Entry point for every image pick, whether from thumbnails, the recent list or a challenge
     * setup. In delete mode it deletes the image. Otherwise it builds the full-screen level dialog
     * and stores the image name, path and library/custom flag that the dialog's buttons and
     * searchplayerid read later.
     */
    @Override
    public void showlevel(String imagename, boolean recent) {
        this.Imagename = imagename;

        // Level is read again from saved preferences each time, so the last choice carries over
        // between dialogs.
        Level = getsavedlevel(LibraryActivity.this);

        if (Deletemode) {
            deletelibraryimage(LibraryActivity.this, universalprogressdialog(LibraryActivity.this), imagename);
        } else {
            leveldialog = new Dialog(LibraryActivity.this, R.style.DialogThemewithstatusbar);
            leveldialog.setContentView(R.layout.leveactivitypr);
            leveldialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            leveldialog.getWindow().setGravity(Gravity.CENTER);
            leveldialog.setCancelable(false);
            leveldialog.setCanceledOnTouchOutside(false);

            NativeAdLayout nativeAdLayout = (NativeAdLayout) leveldialog.findViewById(R.id.native_ad_container);
            fbAds.loadNativeAd(nativeAdLayout);


            RelativeLayout progressBarCircle = leveldialog.findViewById(R.id.progressBarCircle);

            ImageView imageView = (ImageView) leveldialog.findViewById(R.id.image);
            BaseActivity baseActivity = new BaseActivity();
            LinearLayout layout1 = leveldialog.findViewById(R.id.layout1);
            LinearLayout layout2 = leveldialog.findViewById(R.id.layout2);
            // A normal session shows the solo/opponent row layout1; challenge mode shows layout2,
            // which sends the challenge to the player already chosen.
            if (otherplayerID == null) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);

            } else {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }

            // A copy in the cache directory, named by the bare image name, is decoded directly;
            // otherwise Glide loads the URL and shows a 10% thumbnail first. Custom images use the
            // custom base path and flag 1, and library images use the library path and flag 0.
            if (recent) {
                libraryorcustom = 1;
                imagepath = customimagespath + imagename + ".jpg";
                File file=new File(getCacheDir()+"/"+imagename);
                if(file.exists()){
                    Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
                    imageView.setImageBitmap(bitmap);
                }else{
                    Glide.with(LibraryActivity.this).load(imagepath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .thumbnail(0.1f)

                            .into(imageView);

                }


            } else {
                libraryorcustom = 0;
                imagepath = libraryimagespath + imagename + ".jpg";
                File file=new File(getCacheDir()+"/"+imagename);
                if(file.exists()){
                    Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
                    imageView.setImageBitmap(bitmap);
                }else{
                    Glide.with(LibraryActivity.this).load(imagepath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .thumbnail(0.1f)

                            .into(imageView);
                }



            }
            // If the cached copy is missing, a background download of imagepath starts with the
            // spinner visible; otherwise the spinner is hidden. The Imagename field equals the
            // argument, because it was set at the top.
            File file = new File(getCacheDir() + "/" + Imagename);
            if (!file.exists()) {
                new DownloadLibraryImageinBackground(progressBarCircle, LibraryActivity.this, Imagename, false).execute(imagepath);
            } else {
                progressBarCircle.setVisibility(View.GONE);
            }


            ImageView cancel = (ImageView) leveldialog.findViewById(R.id.gobackbtn);

            // Closing the dialog forgets the opponent unless Playwithotherimage is set, so an
            // opponent that came with a launch without an image stays selected.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!Playwithotherimage) {
                        otherplayerID = null;

                    }


                    playbackbtnsound(LibraryActivity.this);
                    leveldialog.dismiss();
                }
            });

            final TextView playsingle = (TextView) leveldialog.findViewById(R.id.playsingle);
            final TextView friend = (TextView) leveldialog.findViewById(R.id.friend);
            final TextView Random = (TextView) leveldialog.findViewById(R.id.random);
            final TextView playerid = (TextView) leveldialog.findViewById(R.id.playerid);
            final TextView recently = (TextView) leveldialog.findViewById(R.id.recently);






            final LinearLayout level1 = (LinearLayout) leveldialog.findViewById(R.id.level1);
            final LinearLayout level2 = (LinearLayout) leveldialog.findViewById(R.id.level2);
            final LinearLayout level3 = (LinearLayout) leveldialog.findViewById(R.id.level3);
            final LinearLayout level4 = (LinearLayout) leveldialog.findViewById(R.id.level4);
            final LinearLayout level5 = (LinearLayout) leveldialog.findViewById(R.id.level5);
            final LinearLayout level6 = (LinearLayout) leveldialog.findViewById(R.id.level6);
            final LinearLayout level7 = (LinearLayout) leveldialog.findViewById(R.id.level7);
            final LinearLayout level8 = (LinearLayout) leveldialog.findViewById(R.id.level8);
            final LinearLayout level9 = (LinearLayout) leveldialog.findViewById(R.id.level9);
            final LinearLayout level10 = (LinearLayout) leveldialog.findViewById(R.id.level10);

            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // layout2 sends "*" as the player code. Its first character becomes the
                    // name-letter parameter, and keepchecking_if_accepted finishes this screen
                    // once the match starts.
                    searchplayerid(universalprogressdialog(LibraryActivity.this), "*", otherplayerID);
                }
            });


            // Solo play uses match id "0" to mark a game that is not a challenge. A custom image
            // is first moved to the top of the custom list. Level and grid values are read from
            // the fields at tap time and sent as strings.
            playsingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(recent){
                        PageFragmentCustom.pullittoTop(LibraryActivity.this,imagename);
                    }
                    RecentDB database = new RecentDB(LibraryActivity.this);
                    playclickbtnsound(getApplicationContext());
                    Intent intent = new Intent(LibraryActivity.this, NewPlayActivity.class);
                    intent.putExtra("matchid", "0");
                    intent.putExtra("status", "success");
                    intent.putExtra("Level", "" + Level);
                    intent.putExtra("imagename", "" + imagename);
                    intent.putExtra("imagepath", "" + imagepath);
                    intent.putExtra("COLUMNS", "" + COLUMNS);
                    intent.putExtra("ROW", "" + ROW);
                    intent.putExtra("DIMENSIONS", "" + DIMENSIONS);

                    startActivity(intent);
                }
            });
            // Friends and recently played both report back under 122, so their replies can carry
            // an image; the player id screen reports back under 121.
            friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playclickbtnsound(getApplicationContext());
                    if (isLoggedin(LibraryActivity.this, true)) {
                        Intent intent = new Intent(LibraryActivity.this, FriendsActivity.class);
                        startActivityForResult(intent, 122);
                    }
                }
            });
            recently.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playclickbtnsound(getApplicationContext());

                    if (isLoggedin(LibraryActivity.this, true)) {
                        Intent intent = new Intent(LibraryActivity.this, RecentlyPlayed.class);
                        startActivityForResult(intent, 122);
                    }
                }
            });
            playerid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playclickbtnsound(getApplicationContext());

                    if (isLoggedin(LibraryActivity.this, true)) {
                        Intent intent = new Intent(LibraryActivity.this, Playwithplyerid.class);
                        startActivityForResult(intent, 121);
                    }

                }
            });
            // Random play needs at least one entry in randomusermodal, which updaterandomuserlist
            // fills after onResume.
            Random.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playclickbtnsound(getApplicationContext());

                    if (isLoggedin(LibraryActivity.this, true)) {
                        if (randomusermodal != null && randomusermodal.size() >= 1) {
                            playwithrandomdialog(LibraryActivity.this);
                        } else {
                            Toast.makeText(LibraryActivity.this, "This feature is not available right now", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

            // Sets the grid for the saved level before any tap: 1 gives 2x2, 2 gives 2x3, 3 gives
            // 2x4, 4 gives 2x5, 5 gives 3x3, 6 gives 3x4, 7 gives 3x5, 8 gives 4x4, 9 gives 4x5,
            // and 10 gives 5x5. An empty saved level uses 2x2 but leaves Level empty. Any other
            // value keeps the grid fields from the previous call, or 0 on the first call.
            if (getsavedlevel(LibraryActivity.this).trim().isEmpty()) {
                changebgtoselected(level1, level2, level3, level4, level5, level6, level7, level8, level9, level10);

                COLUMNS = 2;
                ROW = 2;
                DIMENSIONS = COLUMNS * ROW;

            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("1")) {

                changebgtoselected(level1, level2, level3, level4, level5, level6, level7, level8, level9, level10);


                COLUMNS = 2;
                ROW = 2;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("2")) {

                changebgtoselected(level2, level1, level3, level4, level5, level6, level7, level8, level9, level10);

                COLUMNS = 2;
                ROW = 3;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("3")) {

                changebgtoselected(level3, level2, level1, level4, level5, level6, level7, level8, level9, level10);


                COLUMNS = 2;
                ROW = 4;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("4")) {

                changebgtoselected(level4, level2, level3, level1, level5, level6, level7, level8, level9, level10);

                COLUMNS = 2;
                ROW = 5;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("5")) {

                changebgtoselected(level5, level2, level3, level4, level1, level6, level7, level8, level9, level10);

                COLUMNS = 3;
                ROW = 3;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("6")) {

                changebgtoselected(level6, level2, level3, level4, level5, level1, level7, level8, level9, level10);

                COLUMNS = 3;
                ROW = 4;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("7")) {

                changebgtoselected(level7, level2, level3, level4, level5, level6, level1, level8, level9, level10);

                COLUMNS = 3;
                ROW = 5;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("8")) {

                changebgtoselected(level8, level2, level3, level4, level5, level6, level7, level1, level9, level10);

                COLUMNS = 4;
                ROW = 4;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("9")) {

                changebgtoselected(level9, level2, level3, level4, level5, level6, level7, level8, level1, level10);

                COLUMNS = 4;
                ROW = 5;
                DIMENSIONS = COLUMNS * ROW;
            } else if (getsavedlevel(LibraryActivity.this).equalsIgnoreCase("10")) {

                changebgtoselected(level10, level2, level3, level4, level5, level6, level7, level8, level9, level1);

                COLUMNS = 5;
                ROW = 5;
                DIMENSIONS = COLUMNS * ROW;
            }
            // Each level tap stores its number with setlevel, repaints the row and sets the same
            // grid as the table above. The play and challenge buttons read the fields when tapped,
            // so they pick up the new choice.
            level1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());

                    Level = "1";
                    setlevel(Level.trim());

                    changebgtoselected(level1, level2, level3, level4, level5, level6, level7, level8, level9, level10);

                    COLUMNS = 2;
                    ROW = 2;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });
            level2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());

                    Level = "2";
                    setlevel(Level.trim());

                    changebgtoselected(level2, level1, level3, level4, level5, level6, level7, level8, level9, level10);

                    COLUMNS = 2;
                    ROW = 3;
                    DIMENSIONS = COLUMNS * ROW;

                }
            });
            level3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());

                    Level = "3";
                    setlevel(Level.trim());

                    changebgtoselected(level3, level2, level1, level4, level5, level6, level7, level8, level9, level10);
                    COLUMNS = 2;
                    ROW = 4;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });
            level4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());

                    Level = "4";
                    setlevel(Level.trim());

                    changebgtoselected(level4, level2, level3, level1, level5, level6, level7, level8, level9, level10);
                    COLUMNS = 2;
                    ROW = 5;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });
            level5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());
                    Level = "5";
                    setlevel(Level.trim());

                    changebgtoselected(level5, level2, level3, level4, level1, level6, level7, level8, level9, level10);
                    COLUMNS = 3;
                    ROW = 3;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });
            level6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());

                    Level = "6";
                    setlevel(Level.trim());

                    changebgtoselected(level6, level2, level3, level4, level5, level1, level7, level8, level9, level10);
                    COLUMNS = 3;
                    ROW = 4;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });
            level7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());
                    Level = "7";
                    setlevel(Level.trim());

                    changebgtoselected(level7, level2, level3, level4, level5, level6, level1, level8, level9, level10);
                    COLUMNS = 3;
                    ROW = 5;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });
            level8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());
                    Level = "8";
                    setlevel(Level.trim());

                    changebgtoselected(level8, level2, level3, level4, level5, level6, level7, level1, level9, level10);
                    COLUMNS = 4;
                    ROW = 4;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });
            level9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());
                    Level = "9";
                    setlevel(Level.trim());

                    changebgtoselected(level9, level2, level3, level4, level5, level6, level7, level8, level1, level10);
                    COLUMNS = 4;
                    ROW = 5;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });

            // The largest grid: 5 by 5, so DIMENSIONS becomes 25.
            level10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playbackbtnsound(getApplicationContext());
                    Level = "10";
                    setlevel(Level.trim());

                    changebgtoselected(level10, level2, level3, level4, level5, level6, level7, level8, level9, level1);
                    COLUMNS = 5;
                    ROW = 5;
                    DIMENSIONS = COLUMNS * ROW;
                }
            });

            leveldialog.show();
        }


    }

    /**
     * Runs a spinning pick: a countdown steps through the random-user list one profile per second,
     * from the last index down, and stops on a preset index. With 8 users, randomnumber is 5, 6 or
     * 7; the timer runs 8000 ms, and the first tick gives (8000-1)/1000 = 7, then 6, and so on, so
     * at most three faces are shown. With 5 users or fewer, any index from 0 to size-1 can be
     * chosen. The list must not be empty.
     */
    public void playwithrandomdialog(Context context) {

        final Dialog dialog;
        dialog = new Dialog(context);

        dialog.show();

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.randomplaydialog);
        dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) dialog.findViewById(R.id.native_ad_container);
        fbAds.loadNativeAd(nativeAdLayout);


        ImageView snow = dialog.findViewById(R.id.snow);

        Glide.with(LibraryActivity.this).load(R.drawable.snow)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)

                .into(snow);


        ImageView cancel = dialog.findViewById(R.id.cancel);


        // The list is refreshed in the background for later spins; the running timer reads
        // randomusermodal again on every tick.
        if (isLoggedin(LibraryActivity.this, false)) {
            updaterandomuserlist();
        }
        LinearLayout confirmlayout = dialog.findViewById(R.id.confirmlayout);


        TextView mTextView = (TextView) dialog.findViewById(R.id.textViewTime);
        ShapeableImageView playerdp = (ShapeableImageView) dialog.findViewById(R.id.playerdp);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);


        // Above 5 users the pick is kept in 5..size-1, so a spin always passes at least one face
        // before it stops.
        final int randomnumber = randomusermodal.size() > 5 ? (new Random().nextInt(randomusermodal.size() - 5)) + 5 : new Random().nextInt(randomusermodal.size());

        CountDownTimer cT = new CountDownTimer(randomusermodal.size() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                // The cast applies to millisUntilFinished - 1 before the division, so 7999 ms left
                // gives index 7.
                int position = (int) (millisUntilFinished - 1) / 1000;
                randomuserlist randomuserlist = randomusermodal.get(position);
                String randomplayerpp = dppath + randomuserlist.getProfilepic() + ".jpg";


                Glide.with(LibraryActivity.this).load(randomplayerpp).apply(new RequestOptions()
                                .error(R.drawable.profff)
                                .centerCrop())
                        .listener(new RequestListener<Drawable>() {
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


                mTextView.setText(randomuserlist.getName());
                int id = randomuserlist.getId();

                playswitchbtnsound(LibraryActivity.this);
                // When the index matches, the timer stops; 500 ms later the win sound plays and
                // the confirm row appears. Confirm challenges that user, sending the first letter
                // of the name as the code and the id.
                if (randomnumber == position) {
                    cancel();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playwonmusic(LibraryActivity.this);
                            confirmlayout.setVisibility(View.VISIBLE);

                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    int bot = randomuserlist.getBot();
                                    int id = randomuserlist.getId();
                                    String name = randomuserlist.getName();
                                    dialog.dismiss();
                                    searchplayerid(universalprogressdialog(LibraryActivity.this), name.substring(0, 1), id + "");
                                }
                            });
                        }
                    }, 500);


                }


            }

            public void onFinish() {

            }
        };

        cT.start();

        // Cancel stops the timer and calls rejectthisgame with "myall" for the acting user, which
        // is the myuserid extra when present and otherwise the customer id.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cT.cancel();
                playclickbtnsound(context);
                dialog.dismiss();
                if (getIntent().getStringExtra("myuserid") == null) {
                    rejectthisgame("myall", getCustomerid(LibraryActivity.this));
                } else {
                    rejectthisgame("myall", getIntent().getStringExtra("myuserid"));
                }
            }
        });
        // Search again reshuffles the same list and opens a new dialog, which builds a new timer
        // and picks a new index.
        dialog.findViewById(R.id.searchagain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Collections.shuffle(randomusermodal);
                playwithrandomdialog(LibraryActivity.this);
            }
        });

    }

    private void showconfirmationdialog(int randomnumber, String name, int position) {

        Toast.makeText(this, "Do you want to Play with " + name, Toast.LENGTH_SHORT).show();


    }

    /**
     * Posts the customer id and rebuilds randomusermodal from the reply. Entries are parsed into a
     * new list first and swapped in only after the whole array has parsed, so an unreadable reply
     * leaves the old list as it was. The result is shuffled so each spin starts in a random order.
     */
    void updaterandomuserlist() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.gerandomplayertoplay,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            ArrayList<randomuserlist> arrayList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject jsonobject = jsonArray.getJSONObject(i);


                                randomuserlist randomuserlist = new randomuserlist();

                                int id = jsonobject.getInt("id");
                                String name = jsonobject.getString("name");
                                int bot = jsonobject.getInt("bot");
                                String profilepic = jsonobject.getString("profilepic");

                                randomuserlist.setBot(bot);
                                randomuserlist.setName(name);
                                randomuserlist.setId(id);
                                randomuserlist.setProfilepic(profilepic);


                                arrayList.add(randomuserlist);


                            }

                            randomusermodal.clear();
                            randomusermodal.addAll(arrayList);
                            Collections.shuffle(randomusermodal);


                        } catch (Exception e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_id", BaseActivity.getCustomerid(LibraryActivity.this));
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    private void playwithrandomplayer(Dialog playwithrpinnerdialog) {


    }

    /**
     * Posts a challenge: the first character of playerid, the opponent id, the acting user id, and
     * the current level, grid, image and library/custom fields. Those fields are read in getParams
     * when Volley builds the request body, so they must be set before this call. A "success"
     * status starts polling with a waiting dialog; a reply that is not JSON or lacks the expected
     * keys is shown raw in a toast. The progress dialog is closed on every path.
     */
    private void searchplayerid(final ProgressDialog pd, String playerid, String otherplayerID) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.playwithplayerid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            String MatchID = object.getString("matchid");
                            if (status.equalsIgnoreCase("success")) {
                                // The acting user is the myuserid launch extra when present, else
                                // the stored customer id; the random-dialog cancel and
                                // keepchecking_if_accepted make the same choice.
                                if (getIntent().getStringExtra("myuserid") == null) {

                                    keepchecking_if_accepted(LibraryActivity.this, playerid, otherplayerID,
                                            waitingdialog(LibraryActivity.this, true, getCustomerid(LibraryActivity.this)), MatchID);
                                } else {
                                    keepchecking_if_accepted(LibraryActivity.this, playerid, otherplayerID,
                                            waitingdialog(LibraryActivity.this, true, getIntent().getStringExtra("myuserid")), MatchID);
                                }

                            }

                        } catch (Exception e) {
                            Toast.makeText(LibraryActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LibraryActivity.this, "Error in photo upload !", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();


                params.put("playernamefirstletter", playerid.substring(0, 1));

                params.put("playerid", otherplayerID);

                if (getIntent().getStringExtra("myuserid") == null) {
                    params.put("c_id", BaseActivity.getCustomerid(LibraryActivity.this));
                } else {
                    params.put("c_id", getIntent().getStringExtra("myuserid"));
                }


                params.put("level", Level);

                params.put("columns", "" + COLUMNS);
                params.put("row", "" + ROW);

                params.put("imagepath", imagepath);
                params.put("imagename", Imagename);
                params.put("libraryorcustom", libraryorcustom + "");

                return params;
            }
        };
        VolleySingleton.getInstance(LibraryActivity.this).addToRequestQueue(stringRequest);
    }

    private void waitingforotherplayer() {


        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.customdialog2);
        dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        TextView textView1 = (TextView) dialog.findViewById(R.id.txt_main);
        TextView textView2 = (TextView) dialog.findViewById(R.id.txt_body);
        TextView btno = (TextView) dialog.findViewById(R.id.btn_no);
        TextView btnyes = (TextView) dialog.findViewById(R.id.btn_yes);

        textView1.setText("Waiting for other player");

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackbtnsound(getApplicationContext());
                dialog.dismiss();
                logout(LibraryActivity.this);

            }
        });
        btno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackbtnsound(getApplicationContext());
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * The most recent polling request, kept so the final branch can cancel it; each poll
     * overwrites it.
     */
    private StringRequest stringRequest;

    /**
     * Polls the match state by MatchID. Reply "0" means still waiting and sends the same query
     * again at once, with no delay between rounds. Reply "1" closes the waiting dialog and opens
     * the play screen as the creator, passing the match id, level, image and grid. Any other reply
     * closes the dialog and stops. A network error shows a toast and also ends the loop, because
     * nothing sends the request again.
     */
    public void keepchecking_if_accepted(final Activity act, final String playerid, final String otherplayerID, final Dialog mydialog, final String MatchID) {

        // The level dialog is closed first, so only the waiting dialog stays on screen during
        // polling.
        if (leveldialog != null && leveldialog.isShowing()) {
            leveldialog.dismiss();
        }


        stringRequest = new StringRequest(Request.Method.POST, BaseActivity.keepchecking_if_accepted,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.trim().equalsIgnoreCase("0")) {
                            keepchecking_if_accepted(act, playerid, otherplayerID, mydialog, MatchID);
                        } else if (response.trim().equalsIgnoreCase("1")) {
                            mydialog.dismiss();
                            Intent intent = new Intent(act, NewPlayActivity.class);
                            if (getIntent().getStringExtra("myuserid") == null) {
                                intent.putExtra("myuserid", getCustomerid(LibraryActivity.this));
                            } else {
                                intent.putExtra("myuserid", getIntent().getStringExtra("myuserid"));
                            }


                            intent.putExtra("createdby", "me");
                            intent.putExtra("otherplayerID", otherplayerID);
                            intent.putExtra("matchid", MatchID);
                            intent.putExtra("Level", Level);
                            intent.putExtra("imagename", Imagename);
                            intent.putExtra("imagepath", imagepath);
                            intent.putExtra("COLUMNS", "" + COLUMNS);
                            intent.putExtra("ROW", "" + ROW);
                            // DIMENSIONS is computed again here from the fields, so 3 columns by 4
                            // rows gives "12".
                            intent.putExtra("DIMENSIONS", "" + COLUMNS * ROW);
                            intent.putExtra("matchid", MatchID);
                            act.startActivity(intent);
                            // The "*" code comes from the level dialog's challenge row in
                            // challenge mode; in that case this screen finishes after the game
                            // opens, so back from the game skips it.
                            if (playerid.trim().equals("*")) {
                                act.finish();
                            }
                        } else {
                            mydialog.dismiss();
                            stringRequest.cancel();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LibraryActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("MatchID", MatchID);


                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Custom-list callback for adding an image: after a login check it opens a chooser for any
     * image type and waits for a result under AddnewimageinRecent (2).
     */
    @Override
    public void addimage() {
        playclickbtnsound(getApplicationContext());
        if (isLoggedin(LibraryActivity.this, true)) {
            Intent iimap = new Intent();
            iimap.setType("image/*");
            iimap.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(iimap, "Select Picture"), AddnewimageinRecent);
        }


    }

    /**
     * Compresses to JPEG at quality 50 and encodes the bytes as Base64 with DEFAULT flags, which
     * insert line breaks, for the upload form field.
     */
    private String convertdpToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;

    }

    /**
     * The bitmap is ignored; the file name alone reopens the level dialog as a custom image.
     */
    @Override
    public void showlevelforrecent(Bitmap bitmap, String finalfilename) {
        showlevel(finalfilename, true);
    }

    /**
     * Posts the Base64 image under "postimage" together with its file name; only a failure is
     * reported, with a toast.
     */
    private void uploadthisimage(final String tobestored, final String finalfilename) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.uploadgameimage,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LibraryActivity.this, "Error in photo upload !", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("postimage", tobestored);
                params.put("filename", finalfilename);

                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Decides whether to show the rating prompt. All of its work happens in onPreExecute and
     * onPostExecute on the main thread, and doInBackground returns null at once.
     */
    private class AsyncRatingAsk extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences pref = getSharedPreferences("startnum", MODE_PRIVATE);
            startnum = pref.getInt("startnum", 0);
            rated = pref.getInt("rated", 0);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The prompt shows only when the user has not rated and startnum is even and nonzero.
            // Counts go 0, 1, 2: reading 0 or 1 shows nothing, reading 2 prompts, and the count
            // keeps rising, so an unrated user sees it on every second launch.
            if ((rated == 0) && (startnum != 0) && (startnum % 2 == 0)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(LibraryActivity.this);
                builder.setTitle("Rate this game");
                builder.setMessage("If you enjoy this game, would you mind taking a moment to rate it? It won't take more than one minute. Thank you for support.");
                builder.setPositiveButton("RATE NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rate now stores rated one higher, which stops later prompts, and opens
                        // the store listing.
                        SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
                        editor.putInt("startnum", startnum + 1);
                        editor.putInt("rated", rated + 1);
                        editor.apply();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
                        }
                    }
                });
                builder.setNeutralButton("LATER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later resets both counters to 0 after the increment below has already
                        // been written, so the cycle restarts and the next prompt comes three
                        // launches later.
                        SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
                        editor.putInt("startnum", 0);
                        editor.putInt("rated", 0);
                        editor.apply();
                        dialog.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();


            }
            // Runs on every pass, whether or not the prompt shows, and before either button can be
            // pressed.
            SharedPreferences.Editor editor = getSharedPreferences("startnum", MODE_PRIVATE).edit();
            editor.putInt("startnum", startnum + 1);
            editor.apply();

        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return null;
        }
    }


}
