/*
 * Shows the end-of-game screen for a puzzle: it reads the level, grid size, image and match
 * details, then decides the result. A match id of "0" shows a plain "Completed" dialog at once.
 * Any other id is first posted to the server, which answers won or lose. The result dialog offers
 * replay or library navigation, and in a match it also starts a request loop that keeps polling
 * the server for chat. Each poll replaces the shared chatmessages list, which the chat bottom
 * sheet's adapter and send button both use.
 */
package image.grid.puzzlerock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import image.grid.puzzlerock.chat.MsgAdapter;
import image.grid.puzzlerock.chat.gs_livechat;
import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.play.NewPlayActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;
import image.grid.puzzlerock.random.randomuserlist;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameOverActivity extends BaseActivity {

    /**
     * Current user's id, taken from the "myuserid" extra when present, otherwise from
     * getCustomerid. It is sent with every request and compared with each message's send_from to
     * mark which messages are the user's own.
     */
    private String Customerid;
    /**
     * Match settings are all kept as the strings received. COLUMNS and ROW are parsed to int only
     * when play again computes DIMENSIONS.
     */
    String Level;
    String COLUMNS;
    String ROW;
    String imagename;
    String imagepath;
    String matchid;
    /**
     * Each of the three time fields is compared with "0" in showdialog to choose which units the
     * time text shows.
     */
    String Hours;
    String Minutes;
    String Seconds;
    /**
     * Static, so the last value assigned by any instance is what every reader sees. onCreate
     * resets it to "" before extras or saved state assign it.
     */
    public static String otherplayerID;
    protected App mMyApp;
    /**
     * Set to 1 when the chat sheet is shown and to 0 when it is closed through its background. The
     * value is sent with each poll.
     */
    private int chatbottomsheetvisible = 0;
    BottomSheetDialog chatbottomsheet;
    private RecyclerView lv;
    private MsgAdapter msgadapter;
    private ImageView nomsglayout;
    /**
     * Shared by the poll, which clears and refills it, by the send button, which appends a local
     * entry, and by the MsgAdapter built in openbottomnav.
     */
    ArrayList<gs_livechat> chatmessages = new ArrayList<>();
    /**
     * Last message count reported by the server. Zero means no baseline yet, so a poll that finds
     * it zero only records the count and never flags a new message.
     */
    int msgcount = 0;
    /**
     * Set when a poll reports more messages than the previous one. It is cleared only after the
     * sound and vibration have played.
     */
    boolean newmsgavailable = false;
    private String Lastmsg="";
    /**
     * Created by shortcutmsg. sendshortcutmsg reads it, so shortcutmsg must run before any
     * shortcut message is sent.
     */
    private Dialog shortcutmsgdialog;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers this screen as the app's current activity, so code that reaches activities
        // through App finds this one while it is in front.
        mMyApp.setCurrentActivity(this);
    }

    @Override
    protected void onPause()
    {
        // Clears the registration on pause so App does not keep pointing at an activity that is no
        // longer in front.
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        clearReferences();
        // The field stays null when polling never started, which is the case on the "Completed"
        // path, so it is checked before cancelling.
        if(stringRequest_winnercheck!=null)
            stringRequest_winnercheck.cancel();
        super.onDestroy();
    }

    private void clearReferences()
    {
        Activity currActivity = mMyApp.getCurrentActivity();
        // Clears the registration only when it still points here. Another activity may already
        // have registered itself in its own onResume, and clearing unconditionally would remove
        // that registration.
        if (this.equals(currActivity))
            mMyApp.setCurrentActivity(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set on the window before setContentView inflates the layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game_over);
        // This request reads Customerid inside getParams, when Volley builds the body, not at this
        // call.
        updaterandomuserlist();
        // Clears the static value left by any earlier instance before extras or saved state assign
        // it.
        otherplayerID="";
        // mMyApp must be set here because onResume and the reference-clearing code read it.
        mMyApp = (App)this.getApplicationContext();
        // The chat sheet is built once here. openbottomnav rebinds its views and listeners and
        // shows it again each time it is called.
        chatbottomsheet = new BottomSheetDialog(GameOverActivity.this,R.style.BottomSheetDialogThme);
        chatbottomsheet.setContentView(R.layout.chatdialog);
        chatbottomsheet.onSaveInstanceState();
        chatbottomsheet.setCancelable(true);
        chatbottomsheet.setCanceledOnTouchOutside(true);

        playgameoversound(getApplicationContext());

        // On a fresh launch the fields come from the intent extras. With no extras at all every
        // field becomes "", so matchid is not "0" and the winner request is made.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                Level="";
                COLUMNS="";
                ROW="";
                imagename="";
                imagepath="";
                otherplayerID="";
                matchid="";
                Hours="";
                Minutes="";
                Seconds="";
            } else {
                Level = extras.getString("Level");
                COLUMNS = extras.getString("COLUMNS");
                ROW = extras.getString("ROW");
                imagename = extras.getString("imagename");
                imagepath = extras.getString("imagepath");
                otherplayerID = extras.getString("otherplayerID");
                matchid = extras.getString("matchid");
                Hours = extras.getString("Hours");
                Minutes = extras.getString("Minutes");
                Seconds = extras.getString("Seconds");
            }
        } else {
            // On re-creation each field is read back from the saved bundle under the same key
            // names and cast to String.
            Level= (String) savedInstanceState.getSerializable("Level");
            COLUMNS= (String) savedInstanceState.getSerializable("COLUMNS");
            ROW= (String) savedInstanceState.getSerializable("ROW");
            imagename= (String) savedInstanceState.getSerializable("imagename");
            imagepath= (String) savedInstanceState.getSerializable("imagepath");
            otherplayerID= (String) savedInstanceState.getSerializable("otherplayerID");
            matchid= (String) savedInstanceState.getSerializable("matchid");
            Hours= (String) savedInstanceState.getSerializable("Hours");
            Minutes= (String) savedInstanceState.getSerializable("Minutes");
            Seconds= (String) savedInstanceState.getSerializable("Seconds");
        }

        // A "myuserid" extra takes precedence over the stored customer id.
        if(getIntent().getStringExtra("myuserid") == null)
        {
            Customerid = getCustomerid(GameOverActivity.this);
        }else
            Customerid = getIntent().getStringExtra("myuserid");

        // Example: matchid "0" shows "Completed" with no server call. Any other value, ""
        // included, goes through winthematch and its progress dialog.
        if(matchid.equals("0"))//no other player exists
        {
            showdialog("Completed");
        }else{
            // The progress dialog is created here and handed in. Both the success and the error
            // callbacks dismiss it.
            winthematch(universalprogressdialog(GameOverActivity.this),Customerid,otherplayerID);
        }

        ImageView image= (ImageView) findViewById(R.id.image);
        // The image source is chosen in order: the in-memory game bitmap if it exists and is not
        // recycled, then a cached file named imagename, then a Glide load from imagepath.
        File f = new File(getCacheDir()+"/"+imagename);
        if(Currentgamebitmap !=null && !(Currentgamebitmap).isRecycled()) {
            image.setImageBitmap(Currentgamebitmap);
        }else if(f.exists()){
            image.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
        }else {
            // Glide shows a thumbnail at 10% size while the full image loads, and caches every
            // form of it on disk.
            Glide.with(GameOverActivity.this)
                    .load(imagepath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .into(image);
        }
    }

    /**
     * Posts c_id and expects a JSON array of objects with id, name, bot and profilepic. Each
     * object becomes a randomuserlist entry, and the entries then replace the shared
     * randomusermodal list in random order. Errors and bad responses are ignored.
     */
    void updaterandomuserlist() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, gerandomplayertoplay,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            // Entries are collected in a temporary list first. A parse failure
                            // part way through jumps to the catch before the clear, so
                            // randomusermodal keeps its old contents.
                            ArrayList<randomuserlist> randomuser = new ArrayList<>();
                            for(int i=0;i<jsonarray.length();i++) {
                                JSONObject j = jsonarray.getJSONObject(i);
                                randomuserlist model=new randomuserlist();
                                int id = j.getInt("id");
                                String name = j.getString("name");
                                int bot = j.getInt("bot");
                                String profilepic = j.getString("profilepic");
                                model.setBot(bot);
                                model.setName(name);
                                model.setId(id);
                                model.setProfilepic(profilepic);
                                randomuser.add(model);
                            }
                            randomusermodal.clear();
                            randomusermodal.addAll(randomuser);
                            // The shuffle randomises the order of the whole list each time a
                            // response arrives.
                            Collections.shuffle(randomusermodal);
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("c_id", Customerid);
                return params;
            }

        };
        VolleySingleton.getInstance(GameOverActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds and shows the non-cancelable result dialog. The callers shown pass "Completed", "You
     * won !" or "You lose !", and the text goes into the result view.
     */
    private void showdialog(String text) {
        Dialog f = new Dialog(this, R.style.DialogThemewithstatusbar);
        f.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        f.setContentView(R.layout.wonorlose);
        f.setCancelable(false);
        f.setCanceledOnTouchOutside(false);

        LinearLayout msglayout=f.findViewById(R.id.msglayout);

        // A native ad is loaded into the dialog's container and an interstitial is shown at the
        // same time.
        FBAds fbAds= new FBAds(GameOverActivity.this);
        NativeAdLayout nativeAdLayout = f.findViewById(R.id.native_ad_container);
        fbAds.loadNativeAd(nativeAdLayout);
        fbAds.showintertitialAd();

        LinearLayout multiplayeroptions = (LinearLayout)f.findViewById(R.id.multiplayeroptions);
        LinearLayout playagain = (LinearLayout)f.findViewById(R.id.playagain);
        TextView timetaken =f.findViewById(R.id.timetaken);
        TextView msg =f.findViewById(R.id.msg);
        // Any text other than "completed" (case-insensitive) shows the chat preview and starts
        // polling. Only the solo path skips polling.
        if(text.equalsIgnoreCase("completed") == false){
            msglayout.setVisibility(View.VISIBLE);
            keepcheckingiflose(this.matchid,msg);
        }

        ShapeableImageView playerdp =f.findViewById(R.id.playerdp);
        playerdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.dismiss();
                // When the other player's id equals the current user's id, the user's own profile
                // opens. Otherwise the other player's profile opens with the id as an extra. Both
                // paths close this screen.
                if(otherplayerID.equalsIgnoreCase(getCustomerid(GameOverActivity.this)))
                {
                    Intent vc = new Intent(GameOverActivity.this, S_ProfileActivity.class);
                    startActivity(vc);

                    GameOverActivity.this.finish();
                }else
                {
                    Intent vc = new Intent(GameOverActivity.this, O_ProfileActivity.class);
                    vc.putExtra("otheruserid",""+otherplayerID);
                    startActivity(vc);

                    GameOverActivity.this.finish();
                }
            }
        });

        // These locals read the intent extras and shadow the fields named msgcount and Lastmsg.
        String username = getIntent().getStringExtra("otherusername");
        String msgcount = getIntent().getStringExtra("msgcount");
        String profilepic = getIntent().getStringExtra("profilepic");
        // The avatar URL is dppath followed by the profilepic extra and ".jpg".
        String url = dppath+profilepic+".jpg";
        String Lastmsg = getIntent().getStringExtra("Lastmsg");

        // A count of "0" shows a prompt to start chatting with the user named in the extra. Any
        // other count shows the last message from the extras until the first poll replaces it.
        if(msgcount.trim().equalsIgnoreCase("0")){
            ((TextView)f.findViewById(R.id.msg)).setText("Start chatting with "+ username+"...");
        }else{
            ((TextView)f.findViewById(R.id.msg)).setText(Lastmsg);
        }

        // Tapping the preview opens the chat bottom sheet.
        f.findViewById(R.id.msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openbottomnav();
            }
        });

        // The more button opens the shortcut message dialog.
        f.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shortcutmsg();
            }
        });

        // Both listener methods return false, so Glide still sets the image, or the profff
        // fallback on failure, as it normally would.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .error(R.drawable.profff)
                        .centerCrop())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.1f)
                .into(playerdp);


        // Example: Hours "0", Minutes "2" and Seconds "15" fall through to the second branch and
        // show "Time taken: 2 Minutes, 15 Seconds".
        if(!Hours.equals("0"))
        {
            timetaken.setText(""+Hours+" Hours, "+Minutes+" Minutes, "+Seconds+" Seconds");
        }
        else if(!Minutes.equals("0"))
        {
            timetaken.setText("Time taken: "+Minutes+" Minutes, "+Seconds+" Seconds");
        }else{
            timetaken.setText("Time taken: "+Seconds+" Seconds");
        }

        // A solo game shows only the play again button, and a match shows the multiplayer options
        // instead.
        if(matchid.equals("0")){//show only play again
            playagain.setVisibility(View.VISIBLE);
        }else{//show multiplayer options
            multiplayeroptions.setVisibility(View.VISIBLE);
        }
        TextView playwithotherimg= f.findViewById(R.id.playwithotherimg);
        TextView playwithsameimg= f.findViewById(R.id.playwithsameimg);
        TextView result= f.findViewById(R.id.result);
        ImageView gobackbtn= f.findViewById(R.id.gobackbtn);

        result.setText(text);

        playwithsameimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // libraryorcustom is "0" when imagepath contains "/libraryimages" and "1" for any
                // other path. It is passed on so LibraryActivity receives the same image and grid.
                String libraryorcustom = "0";
                if(imagepath.contains("/libraryimages") == false)
                {
                    libraryorcustom = "1";
                }
                Intent vc = new Intent(GameOverActivity.this,LibraryActivity.class);
                vc.putExtra("otherplayerID",otherplayerID);
                vc.putExtra("imagepath",imagepath);
                vc.putExtra("imagename", imagename);
                vc.putExtra("libraryorcustom", libraryorcustom);
                vc.putExtra("Level", Level);
                vc.putExtra("COLUMNS", COLUMNS);
                vc.putExtra("ROW", ROW);
                startActivity(vc);
                GameOverActivity.this.finish();
            }
        });

        // Opens the library with only the opponent's id, so a new image can be picked for the same
        // player.
        playwithotherimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vc = new Intent(GameOverActivity.this,LibraryActivity.class);
                vc.putExtra("otherplayerID",otherplayerID);
                startActivity(vc);
                GameOverActivity.this.finish();
            }
        });

        playagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playclickbtnsound(GameOverActivity.this);
                Intent newplay = new Intent(GameOverActivity.this,NewPlayActivity.class);
                newplay.putExtra("matchid",matchid);
                newplay.putExtra("Level", Level);
                newplay.putExtra("imagename", imagename);
                newplay.putExtra("imagepath", imagepath);
                newplay.putExtra("COLUMNS", ""+ COLUMNS);
                newplay.putExtra("ROW", ""+ ROW);
                // COLUMNS and ROW must hold integer text. Example: "4" and "5" give DIMENSIONS
                // "20".
                newplay.putExtra("DIMENSIONS", ""+(Integer.parseInt(COLUMNS)*Integer.parseInt(ROW)));
                f.dismiss();
                startActivity(newplay);
                GameOverActivity.this.finish();
            }
        });

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The dialog is dismissed first, then the sound plays and confirm leaves the screen.
        gobackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.dismiss();
                playbackbtnsound(GameOverActivity.this);
                confirm();
            }
        });
        f.show();
        return;
    }

    /**
     * Sends the tapped view's text as the message, so the view must be a TextView. It then closes
     * the shortcut dialog, which shortcutmsg must already have created.
     */
    public void sendshortcutmsg(View view) {
        String othermsg = ((TextView)view).getText().toString();
        sendthemessage(GameOverActivity.this, othermsg, otherplayerID, Customerid);
        if(shortcutmsgdialog.isShowing())
            shortcutmsgdialog.dismiss();
    }

    /**
     * Each call builds a new dialog and replaces the field. Only its back button dismisses it,
     * because it is not cancelable.
     */
    private void shortcutmsg() {

        shortcutmsgdialog = new Dialog(this, R.style.DialogThemewithoutstatusbar);
        shortcutmsgdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        shortcutmsgdialog.setContentView(R.layout.shortcutmsg);
        shortcutmsgdialog.setCancelable(false);
        shortcutmsgdialog.setCanceledOnTouchOutside(false);

        TextView gobackbtn= shortcutmsgdialog.findViewById(R.id.gobackbtn);

        gobackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shortcutmsgdialog.dismiss();
            }
        });

        shortcutmsgdialog.show();
        return;
    }

    /**
     * Each call looks up the sheet's views again and attaches a new MsgAdapter over the same
     * chatmessages list. Polls then notify that adapter.
     */
    private void openbottomnav() {
        ImageView closebtn =chatbottomsheet.findViewById(R.id.closebtn);
        lv =chatbottomsheet.findViewById(R.id.rv);
        lv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        // Stacking from the end keeps the newest messages at the bottom, in view.
        llm.setStackFromEnd(true);
        lv.setLayoutManager(llm);
        msgadapter= new MsgAdapter(GameOverActivity.this, chatmessages);
        lv.setAdapter(msgadapter);

        View background =chatbottomsheet.findViewById(R.id.background);
        nomsglayout =chatbottomsheet.findViewById(R.id.nomsglayout);

        EditText msgedittext =chatbottomsheet.findViewById(R.id.msgedittext);
        ImageView sendbtn =chatbottomsheet.findViewById(R.id.sendbtn);

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close reuses the background's click handler, so both paths reset the visible
                // flag, hide the keyboard and dismiss the sheet.
                background.performClick();
            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg =msgedittext.getText().toString().trim();
                // A message is sent only when there is an opponent id and the trimmed text is not
                // empty.
                if(otherplayerID.trim().isEmpty() == false) {//other player added
                    if (msg.isEmpty() == false) {
                        Calendar cal = Calendar.getInstance();
                        // A local timestamp in yyyy-MM-dd HH:mm:ss form is passed through
                        // converttimeforuser, the same conversion the poll applies to server
                        // times.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strdate = sdf.format(cal.getTime());
                        msgedittext.setText("");
                        gs_livechat msgmodal = new gs_livechat();
                        // The local entry uses id 0 and type 2, the type the poll gives the user's
                        // own messages. The next poll clears the list and rebuilds it from the
                        // server's copy.
                        msgmodal.setId(0);
                        msgmodal.setSend_from(Customerid);
                        msgmodal.setSend_to(otherplayerID);
                        msgmodal.setMessage(msg);
                        msgmodal.setShowdate(false);
                        msgmodal.setDatetime(converttimeforuser(strdate));
                        msgmodal.setMessageType(2);
                        chatmessages.add(msgmodal);
                        msgadapter.notifyDataSetChanged();
                        if (chatmessages.size() < 1) {
                            nomsglayout.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        } else {
                            nomsglayout.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }

                        // Scrolling to the last item waits one second so the adapter can lay out
                        // the added row first.
                        lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int index = lv.getAdapter().getItemCount() - 1;
                                lv.scrollToPosition(index);
                            }
                        }, 1000);
                        // The message is shown locally first and then sent.
                        sendthemessage(GameOverActivity.this,msg,otherplayerID,Customerid);
                    }
                }
            }
        });

        // When shown, the sheet sets the visible flag sent with polls, expands fully, forces the
        // keyboard open and focuses the input. It also picks the empty-state or list view.
        chatbottomsheet.setOnShowListener(di -> {
            chatbottomsheetvisible =1;
            BottomSheetDialog d = (BottomSheetDialog) di;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            msgedittext.requestFocus();
            if(chatmessages.size()<1){
                nomsglayout.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }else{
                nomsglayout.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }
        });

        // Closing resets the flag to 0 and hides the keyboard before dismissing, so it does not
        // stay open over the result dialog.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatbottomsheetvisible =0;
                msgedittext.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(msgedittext.getWindowToken(), 0);
                chatbottomsheet.dismiss();
            }
        });

        // Touching the list hides the keyboard. Returning false leaves the touch to the
        // RecyclerView, so scrolling still works.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                msgedittext.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(msgedittext.getWindowToken(), 0);
                return false;
            }
        });

        // Showing only when not already showing keeps a second call from re-showing an open sheet.
        if(chatbottomsheet.isShowing() == false)
        {
            chatbottomsheet.show();
        }
        return;
    }

    private StringRequest stringRequest_winnercheck;
    /**
     * Posts matchid and mycust_id and shows the result dialog from the reply. The otherplayerID
     * argument is not used in the request.
     */
    private void winthematch(ProgressDialog pd, String customerid, String otherplayerID) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, makewinnerandcheck, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                // "lose" is checked before "won", so a reply containing both words shows "You lose
                // !". A reply with neither shows the raw text in a toast, and no dialog appears.
                if(response.trim().contains("lose") == true)
                {
                    showdialog("You lose !");
                }
                else if(response.trim().contains("won") == true)
                {
                    showdialog("You won !");
                }else {
                    Toast.makeText(GameOverActivity.this, "Unknown result: " + response, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                // On a network error only a toast with the error's message appears, so no result
                // dialog is shown.
                Toast.makeText(GameOverActivity.this, ""+volleyError.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("matchid", ""+matchid);
                params.put("mycust_id", customerid);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Polls the server for this match's chat and re-queues itself after every response. The
     * response is parsed twice, once for msgcount and once for msgarray, so a failure in one does
     * not skip the other.
     */
    public void keepcheckingiflose(String MatchID, TextView msg) {

        stringRequest_winnercheck = new StringRequest(Request.Method.POST, keepcheckingiflose,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The next poll is queued before this response is parsed, so polling goes
                        // on even when the body fails to parse. A network error re-queues it 3
                        // seconds later. The field always holds the newest request, which is the
                        // one onDestroy cancels, and a cancelled Volley request delivers no
                        // response.
                        keepcheckingiflose(MatchID,msg);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int msgcount = obj.getInt("msgcount");
                            // Example: polls reporting 3 then 4 set the baseline to 3, then flag a
                            // new message. A count of 0 leaves the baseline at 0, so a following 1
                            // becomes the baseline without a flag.
                            if(GameOverActivity.this.msgcount==0)
                            {
                                GameOverActivity.this.msgcount =msgcount;
                            }else if(msgcount>GameOverActivity.this.msgcount){
                                newmsgavailable=true;
                            }
                            GameOverActivity.this.msgcount =msgcount;
                        } catch (Exception e) {
                            Toast.makeText(GameOverActivity.this, "error:" +e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            String lastmsg = obj.getString("msgarray");
                            // A msgarray of "0" means no messages. The list and preview are then
                            // left as they were.
                            if(lastmsg.equals("0"))
                            {
                                //no messages found
                            }else {
                                JSONArray objA = new JSONArray(lastmsg);
                                // The server's array replaces the whole list, so any local entries
                                // added by the send button are dropped here.
                                chatmessages.clear();
                                for (int i = 0; i < objA.length(); i++) {
                                    JSONObject j = objA.getJSONObject(i);

                                    int id = j.getInt("id");
                                    String send_from = j.getString("send_from");
                                    String send_to = j.getString("send_to");
                                    String message = j.getString("message");
                                    String datetime = j.getString("datetime");

                                    gs_livechat msgmodal= new gs_livechat();
                                    msgmodal.setId(id);
                                    msgmodal.setSend_from(send_from);
                                    msgmodal.setSend_to(send_to);
                                    msgmodal.setMessage(message);
                                    msgmodal.setShowdate(false);
                                    msgmodal.setDatetime(converttimeforuser(datetime));
                                    // Messages sent by the current user get type 2 and all others
                                    // get type 1.
                                    if(send_from.equalsIgnoreCase(Customerid))
                                    {
                                        //my msg
                                        msgmodal.setMessageType(2);
                                    }else
                                    {
                                        //other person msg
                                        msgmodal.setMessageType(1);
                                    }
                                    chatmessages.add(msgmodal);
                                }
                                // The adapter and list view exist only after the chat sheet has
                                // been opened once. Before that the poll updates only the data and
                                // the preview.
                                if(msgadapter != null)
                                    msgadapter.notifyDataSetChanged();
                                if(lv != null) {
                                    if (chatmessages.size() < 1) {
                                        // nomsglayout is looked up in openbottomnav together with
                                        // lv, so it is set whenever lv is.
                                        nomsglayout.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                    } else {
                                        nomsglayout.setVisibility(View.GONE);
                                        lv.setVisibility(View.VISIBLE);
                                    }
                                    lv.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int index = lv.getAdapter().getItemCount()-1;
                                            lv.scrollToPosition(index);
                                        }
                                    }, 1000);
                                }

                                // The newest message drives the preview, with "You: " in front
                                // when the current user sent it.
                                int index= chatmessages.size()-1;
                                String lst =chatmessages.get(index).getMessage();
                                String send_by =chatmessages.get(index).getSend_from();
                                if(send_by.equalsIgnoreCase(Customerid)) {
                                    Lastmsg = "You: "+lst;
                                    msg.setText(Lastmsg);
                                }else {
                                    Lastmsg = lst;
                                    msg.setText(Lastmsg);
                                }

                                // Sound and vibration play only when the count grew and the newest
                                // message is from the other player. Otherwise the flag stays set
                                // until a later poll meets both conditions.
                                if(newmsgavailable && send_by.equalsIgnoreCase(Customerid)==false)
                                {
                                    playnewmsgsound(GameOverActivity.this);
                                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    // Vibrates for 200 milliseconds.
                                    vibrator.vibrate(200);
                                    newmsgavailable = false;
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(GameOverActivity.this, ""+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(GameOverActivity.this, "error", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // onDestroy cancels only the queued request, not this Handler callback, so
                        // the isDestroyed check ends the loop once the screen is gone.
                        if (!isDestroyed()) keepcheckingiflose(MatchID, msg);
                    }
                }, 3000);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Params are read when the request is sent, so the server gets the sheet's current
                // visibility and opponent id.
                params.put("chatbottomsheetvisible", ""+ chatbottomsheetvisible);
                params.put("MatchID", MatchID);
                params.put("myc_id", Customerid);
                params.put("otherplayerID", otherplayerID);
                return params;
            }
        };
        VolleySingleton.getInstance(GameOverActivity.this).addToRequestQueue(stringRequest_winnercheck);
    }

    /**
     * super.onBackPressed runs first, then confirm starts the library or sets the result, and the
     * sound plays last.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        confirm();

        playbackbtnsound(getApplicationContext());
    }

    private void confirm() {
        // When no activity lies beneath this one in the task, the library is started with
        // showvideoad. Otherwise the caller gets result code 122 with the same extra.
        if(isTaskRoot())
        {
            Intent vc =new Intent(GameOverActivity.this,LibraryActivity.class);
            vc.putExtra("showvideoad","true");
            startActivity(vc);
            GameOverActivity.this.finish();
        }
        else{
            Intent intent=new Intent();
            intent.putExtra("showvideoad","true");
            setResult(122,intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passing 0 for both animations turns off the transition into this screen.
        overridePendingTransition( 0, 0);
    }
}
