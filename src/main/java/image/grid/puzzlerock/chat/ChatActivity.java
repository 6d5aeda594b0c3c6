/*
 * One-to-one chat screen between Customerid and otherplayerid that keeps itself current by
 * polling. onCreate picks the acting user (the myuserid extra if given, else the stored customer),
 * wires the buttons and starts getotalmsgcount(), which fetches the conversation only to count it
 * and calls loadmessages() to rebuild the list whenever the count grows. Sending adds the message
 * to the local list at once and then hands it to sendthemessage(); a later poll sees the higher
 * server count and replaces the local copy with the server's. Polling ends when onDestroy cancels
 * the request in flight.
 */
package image.grid.puzzlerock.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.NativeAdLayout;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity{
    private String Customerid;
    /**
     * Backs the adapter; loadmessages() refills this same list and the send button appends to it.
     */
    ArrayList<gs_livechat> messages = new ArrayList<>();
    private MsgAdapter msgadapter;
    /**
     * Public and static so other code can tell which partner's chat is open; reset to "" on every
     * onCreate before the new partner id is read.
     */
    public static String otherplayerid = "";
    private StringRequest stringRequesttotalmsg;
    /**
     * Message count seen in the last poll; 0 means nothing has been loaded yet and selects the
     * visible progress dialog for the first load.
     */
    private int Totalmsgswiththisuser = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatdialogfull);
        otherplayerid = "";

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String othername = getIntent().getStringExtra("othername");
        otherplayerid = getIntent().getStringExtra("otheruserid");

        FBAds fbads = new FBAds(this);
        NativeAdLayout native_ad_container = findViewById(R.id.native_ad_container);
        fbads.loadNativeAd(native_ad_container);
        fbads.showintertitialAd();

        ImageView closebtn = findViewById(R.id.closebtn);

        final RecyclerView lv = (RecyclerView) findViewById(R.id.rv);
        lv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // stackFromEnd anchors the list at the bottom, so the newest messages are what shows
        // first.
        linearLayoutManager.setStackFromEnd(true);
        lv.setLayoutManager(linearLayoutManager);

        String myuserid = getIntent().getStringExtra("myuserid");
        // A caller such as the admin bot list passes myuserid to chat as another user; without it
        // the stored customer id is used, and every later comparison and request uses this acting
        // id.
        if (myuserid == null) {
            Customerid = getCustomerid(this);
        } else {
            Customerid = myuserid;
        }



        // Leaves the chat for the library screen, passing both ids on, and finishes so Back does
        // not return here.
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivity.this, LibraryActivity.class);
                intent.putExtra("otherplayerID", otherplayerid);
                intent.putExtra("myuserid", Customerid);
                startActivity(intent);
                finish();
            }
        });





        getotalmsgcount(Customerid, otherplayerid, lv);
        final EditText msgedittext = (EditText) findViewById(R.id.msgedittext);

        final ImageView sendbtn = (ImageView) findViewById(R.id.sendbtn);
        final TextView ousername = (TextView) findViewById(R.id.ousername);

        ousername.setText(othername);

        ousername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playclickbtnsound(ChatActivity.this);
                // Tapping the name opens the own-profile screen when the partner id equals the
                // acting id, otherwise the other user's profile.
                if (otherplayerid.equalsIgnoreCase(Customerid)) {
                    Intent intent = new Intent(ChatActivity.this, S_ProfileActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChatActivity.this, O_ProfileActivity.class);
                    intent.putExtra("otheruserid", otherplayerid);
                    startActivity(intent);
                }
            }
        });



        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textmsg = msgedittext.getText().toString().trim();
                // Blank or whitespace-only input is ignored because the text is trimmed first.
                if (!textmsg.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    // The timestamp uses the device clock in yyyy-MM-dd HH:mm:ss and goes through
                    // converttimeforuser() just like times from the server.
                    SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strDate = mdformat.format(calendar.getTime());
                    msgedittext.setText("");
                    gs_livechat msgdata = new gs_livechat();
                    // Id 0 and type 2 (right side) mark a local message not yet loaded from the
                    // server; the next reload replaces it with the stored copy.
                    msgdata.setId(0);
                    msgdata.setSend_from(Customerid);
                    msgdata.setSend_to(otherplayerid);
                    msgdata.setMessage(textmsg);
                    msgdata.setShowdate(false);
                    msgdata.setDatetime(converttimeforuser(strDate));
                    int MSG_TYPE_RIGHT = 2;
                    msgdata.setMessageType(MSG_TYPE_RIGHT);
                    // The message is added and shown before sendthemessage() is called, so it
                    // appears on screen whether or not sending succeeds.
                    messages.add(msgdata);
                    // an empty conversation never loads messages, so the adapter may not exist yet
                    if (msgadapter == null) {
                        msgadapter = new MsgAdapter(ChatActivity.this, messages);
                        lv.setAdapter(msgadapter);
                    } else {
                        msgadapter.notifyDataSetChanged();
                    }
                    lv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.scrollToPosition(lv.getAdapter().getItemCount() - 1);
                        }
                    }, 1000);
                    sendthemessage(ChatActivity.this, textmsg, otherplayerid, Customerid);
                }
            }
        });

        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                msgedittext.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(msgedittext.getWindowToken(), 0);
                // Returning false lets the RecyclerView still handle the touch and scroll after
                // the keyboard is hidden.
                return false;
            }
        });

    }


    /**
     * Posts the same request as loadmessages() but uses only the array length. Example: the first
     * reply has 3 items while the count is 0, so messages load with the progress dialog and the
     * count becomes 3; a later reply of 3 does nothing; a reply of 4 reloads. A smaller count is
     * stored without a reload.
     */
    public void getotalmsgcount(final String myc_id, final String otherplayerID, final RecyclerView lv) {
        stringRequesttotalmsg = new StringRequest(Request.Method.POST, loadmsgs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (Totalmsgswiththisuser < jsonArray.length()) {
                        if (Totalmsgswiththisuser == 0) {
                            loadmessages(universalprogressdialog(ChatActivity.this), myc_id, otherplayerID, lv);
                        } else {
                            // A ProgressDialog that is only constructed is never shown, so later
                            // reloads run without a spinner while loadmessages() can still dismiss
                            // it.
                            loadmessages(new ProgressDialog(ChatActivity.this), myc_id, otherplayerID, lv);
                        }
                    }
                    // Stored after the comparison, so the next poll compares against this reply's
                    // length.
                    Totalmsgswiththisuser = jsonArray.length();
                } catch (Exception e) {
                    Toast.makeText(ChatActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                // On success the next poll is sent right away with no delay, and this also happens
                // after a parse failure.
                getotalmsgcount(Customerid, otherplayerID, lv);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ChatActivity.this, "error", Toast.LENGTH_SHORT).show();
                // A failed poll is tried again 3 s later, until the screen is destroyed.
                lv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) getotalmsgcount(Customerid, otherplayerID, lv);
                    }
                }, 3000);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("myc_id", myc_id);
                params.put("otherplayerID", otherplayerID);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequesttotalmsg);
    }

    /**
     * Replaces the whole list with the server's conversation and binds a fresh adapter; the dialog
     * is dismissed first so it closes even if parsing fails.
     */
    public void loadmessages(final ProgressDialog progressDialog, final String myc_id, final String otherplayerID, final RecyclerView lv) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadmsgs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {

                    JSONArray jsonArray = new JSONArray(response);

                    messages.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        int id = jsonObject.getInt("id");
                        String send_from = jsonObject.getString("send_from");
                        String send_to = jsonObject.getString("send_to");
                        String message = jsonObject.getString("message");
                        String datetime = jsonObject.getString("datetime");
                        gs_livechat msgdata = new gs_livechat();
                        msgdata.setId(id);
                        msgdata.setSend_from(send_from);
                        msgdata.setSend_to(send_to);
                        msgdata.setMessage(message);
                        msgdata.setShowdate(false);
                        msgdata.setDatetime(converttimeforuser(datetime));

                        // Messages from the acting user, compared ignoring case, go right as type
                        // 2; all others go left as type 1.
                        if (send_from.equalsIgnoreCase(Customerid)) {
                            int MSG_TYPE_RIGHT = 2;
                            msgdata.setMessageType(MSG_TYPE_RIGHT);
                        } else {
                            int MSG_TYPE_LEFT = 1;
                            msgdata.setMessageType(MSG_TYPE_LEFT);
                        }
                        messages.add(msgdata);
                    }
                    msgadapter = new MsgAdapter(ChatActivity.this, messages);
                    lv.setAdapter(msgadapter);

                } catch (Exception e) {
                    Toast.makeText(ChatActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ChatActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("myc_id", myc_id);
                params.put("otherplayerID", otherplayerID);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    // Registered as the current screen, so that a chat push from this partner is not posted.
    @Override
    protected void onResume() {
        super.onResume();
        ((App) getApplicationContext()).setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        // Clears App's current activity only if it is still this screen, so a newer screen's
        // registration is kept.
        if (this.equals(((App) getApplicationContext()).getCurrentActivity()))
            ((App) getApplicationContext()).setCurrentActivity(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the request in flight ends the poll chain, since each poll sends the next
        // from its own callbacks and Volley delivers no callback for a cancelled request.
        if (stringRequesttotalmsg != null) {
            stringRequesttotalmsg.cancel();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        playbackbtnsound(this);
    }

}
