/*
 * Admin screen that lists conversations involving bots and opens any of them as the participant
 * who owns it. Each onResume marks the screen current in App and calls msghome(), which posts the
 * customer id, rebuilds the shared static row list from the JSON reply and rebinds the static
 * RecyclerView through setadapter(). Tapping a row reaches openchatwithbot(), which hands that
 * row's own user id, partner id and combined name to ChatActivity, so the chat runs as the row's
 * user rather than the logged-in customer. The list loads once per resume; this screen does not
 * poll.
 */
package image.grid.puzzlerock.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

public class BotsChatHome extends BaseActivity implements ChatHomeAdapter.openchatwithbot {
    /**
     * Static so the static setadapter() can reach them; rv is only set in onCreate, so
     * setadapter() needs onCreate to have run first, and the row list carries over from one
     * instance of this screen to the next.
     */
    private static RecyclerView rv;
    private static ChatHomeAdapter adapter;
    private static ArrayList<chathomemodal> chathomemodal = new ArrayList();
    App mMyApp;


    /**
     * Each return to this screen marks it current in App and fetches the whole list again.
     */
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
        super.onPause();
    }

    /**
     * Clears App's current activity only if it still points at this screen, so a screen that
     * registered itself in the meantime stays registered; called from both onPause and onDestroy.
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

        TextView titleview = (TextView) findViewById(R.id.title);
        titleview.setText("Bot Chats (Admin)");
    }


    /**
     * Binding is skipped once the activity is gone, since a network reply can arrive after the
     * screen is destroyed.
     */
    public static void setadapter(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            adapter = new ChatHomeAdapter(activity, chathomemodal);
            rv.setAdapter(adapter);
        }
    }


    public void msghome() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getboschathomee, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The server answers with the plain text "not found" when there are no chats; that
                // text is not a JSON array, so the parse below throws and the catch leaves the
                // previous rows in place.
                if (response.trim().equalsIgnoreCase("not found")) {
                    findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.notfound).setVisibility(View.GONE);
                }

                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);

                // Rows are built only when a customer id is stored; an empty id leaves the list
                // untouched.
                if (getCustomerid(BotsChatHome.this).length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (!response.equals("not found")) {
                            // Clearing before the loop makes each reply replace the list instead
                            // of adding to it.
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

                                String myuserid = jsonObject.getString("myuserid");
                                String myusername = jsonObject.getString("myusername");
                                String myprofilepic = jsonObject.getString("myprofilepic");

                                int id = jsonObject.getInt("id");

                                hm.setMyuserid("" + myuserid);
                                hm.setOtheruserid("" + otheruserid);
                                // The shown name joins both participants, so a row with myusername
                                // X and otherusername Y displays "X + Y".
                                hm.setOtherusername("" + myusername + " + " + otherusername);
                                hm.setOtheruserprofilepic("" + otheruserprofilepic);
                                // For messages sent by the logged-in customer, read_ "0" adds a
                                // single check mark in front and any other value a heavy check
                                // mark; messages from the other side are shown unchanged.
                                if (send_from.trim().equalsIgnoreCase(getCustomerid(BotsChatHome.this))) {
                                    if (read_.trim().equalsIgnoreCase("0")) {
                                        hm.setMessage("\u2713" + message);
                                    } else {
                                        hm.setMessage("\u2714" + message);
                                    }
                                } else {
                                    hm.setMessage(message);
                                }

                                hm.setId(id);
                                // nounreadmsg is true exactly when unreadcount is 0, and the count
                                // itself is also stored as text.
                                if (unreadcount == 0) {
                                    hm.setNounreadmsg(true);
                                } else {
                                    hm.setNounreadmsg(false);
                                }
                                hm.setUnreadmsg("" + unreadcount);
                                chathomemodal.add(hm);
                                // Sorted by id, highest first, after every add and rebound each
                                // time, so the final order is descending id: ids 5, 9, 7 end up as
                                // 9, 7, 5.
                                Collections.sort(chathomemodal, new Comparator<chathomemodal>() {
                                    @Override
                                    public int compare(chathomemodal row1, chathomemodal row2) {
                                        return row2.getId() - row1.getId();
                                    }
                                });
                                setadapter(BotsChatHome.this);
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; nothing is retried until the next resume.
                Toast.makeText(BotsChatHome.this, "" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_id", getCustomerid(BotsChatHome.this));
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Reads the row by position in the shared list as last bound; the myuserid extra makes
     * ChatActivity act as that user instead of the stored customer.
     */
    @Override
    public void openchatwithbot(int position, String myuserid) {
        playclickbtnsound(this);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("myuserid", "" + chathomemodal.get(position).getMyuserid());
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
