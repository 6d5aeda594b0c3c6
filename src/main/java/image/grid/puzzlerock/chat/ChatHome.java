/*
 * Lists the logged-in customer's conversations and keeps the list fresh by polling while the
 * screen is in front. onResume marks the screen current in App and calls msghome(), whose reply
 * schedules the next msghome() 3 s later on mHandler before parsing the JSON into the shared row
 * list and rebinding the static RecyclerView. onPause removes that scheduled call and cancels the
 * request in flight, so polling runs only between onResume and onPause. A tapped row opens
 * ChatActivity with the partner's id and name only, so the chat runs as the stored customer.
 */
package image.grid.puzzlerock.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHome extends BaseActivity implements ChatHomeAdapter.openchat {
    /**
     * Static so the static setadapter() can reach them; rv is set in onCreate, which must run
     * before any reply binds.
     */
    private static RecyclerView rv;
    private static ChatHomeAdapter adapter;
    App mMyApp;
    // The 3 s poll of msghome() and its request in flight; stopped on pause, started again on resume
    private final Handler mHandler = new Handler();
    private StringRequest stringRequest;


    @Override
    protected void onResume() {
        this.mMyApp.setCurrentActivity(this);
        msghome();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        clearReferences();
        // Without these two steps the 3 s loop would go on polling after the screen leaves the
        // front.
        mHandler.removeCallbacksAndMessages(null);
        if (stringRequest != null) stringRequest.cancel();
        super.onPause();
    }

    /**
     * Clears App's current activity only if it still points here, so a screen that registered
     * meanwhile keeps its place.
     */
    private void clearReferences() {
        Activity currActivity = mMyApp.getCurrentActivity();
        if (this.equals(currActivity))
            mMyApp.setCurrentActivity(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_home);

        mMyApp = (App) getApplicationContext();

        FBAds fbads = new FBAds(this);
        NativeAdLayout native_ad_container = findViewById(R.id.native_ad_container);
        fbads.loadNativeAd(native_ad_container);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }


    public static void setadapter(Activity activity) {
        // A reply can arrive after the screen is destroyed, so binding is skipped then.
        if (activity != null && !activity.isDestroyed()) {
            adapter = new ChatHomeAdapter(activity, chathomemodal);
            rv.setAdapter(adapter);
        }
    }


    public void msghome() {
        // Kept in a field so onPause can cancel the latest request.
        stringRequest = new StringRequest(Request.Method.POST, getmsghome, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The plain text "not found" shows the empty notice; that text is not a JSON
                // array, so the parse below fails and the previous rows stay.
                if (response.trim().equalsIgnoreCase("not found")) {
                    findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.notfound).setVisibility(View.GONE);
                }

                // Rescheduled before parsing, so a reply that fails to parse or says "not found"
                // still keeps the poll going.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                         msghome();
                    }
                }, 3000);

                if (getCustomerid(ChatHome.this).length() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (!response.equals("not found")) {
                                // Cleared first so each reply replaces the rows rather than adding
                                // to them.
                                chathomemodal.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    chathomemodal hm = new chathomemodal();
                                    int unreadcount = jsonObject.getInt("unreadcount");
                                    String message = jsonObject.getString("message");

                                    String otheruserid = jsonObject.getString("otheruserid");
                                    String otherusername = jsonObject.getString("otherusername");
                                    String otheruserprofilepic = jsonObject.getString("otheruserprofilepic");

                                    String send_from = jsonObject.getString("send_from");
                                    String read_ = jsonObject.getString("read_");
                                    String datetime = jsonObject.getString("datetime");
                                    int id = jsonObject.getInt("id");

                                    hm.setOtheruserid("" + otheruserid);
                                    hm.setOtherusername("" + otherusername);
                                    hm.setOtheruserprofilepic("" + otheruserprofilepic);
                                    // The customer's own last messages get a check mark in front,
                                    // single when read_ is "0" and heavy otherwise; the partner's
                                    // messages are unchanged.
                                    if (send_from.trim().equalsIgnoreCase(getCustomerid(ChatHome.this))) {
                                        if (read_.trim().equalsIgnoreCase("0")) {
                                            hm.setMessage("\u2713" + message);
                                        } else {
                                            hm.setMessage("\u2714" + message);
                                        }
                                    } else {
                                        hm.setMessage(message);
                                    }

                                    hm.setId(id);
                                    // nounreadmsg is true only when unreadcount is 0; the count is
                                    // also stored as text.
                                    if (unreadcount == 0) {
                                        hm.setNounreadmsg(true);
                                    } else {
                                        hm.setNounreadmsg(false);
                                    }
                                    hm.setUnreadmsg("" + unreadcount);
                                    chathomemodal.add(hm);
                                    // Sorted highest id first after each add, so ids 5, 9, 7 end
                                    // as 9, 7, 5.
                                    Collections.sort(chathomemodal, new Comparator<chathomemodal>() {
                                        @Override
                                        public int compare(chathomemodal row1, chathomemodal row2) {
                                            return row2.getId() - row1.getId();
                                        }
                                    });
                                    setadapter(ChatHome.this);
                                }

                            }
                        } catch (Exception ignored) {
                        }
                }
            }
        }, new Response.ErrorListener() {
            // A failed request schedules no next call, so polling stops until the next onResume.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_id", getCustomerid(ChatHome.this));
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The row is looked up by position in the shared list as last bound; no myuserid extra is
     * sent, so ChatActivity uses the stored customer id.
     */
    @Override
    public void openchat(int position) {
        playclickbtnsound(this);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("otheruserid", "" + chathomemodal.get(position).getOtheruserid());
        intent.putExtra("othername", "" + chathomemodal.get(position).getOtherusername());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        playbackbtnsound(this);
    }
}
