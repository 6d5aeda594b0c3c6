/*
 * Runs two server polls for as long as the service lives. msghome rebuilds the chat conversation
 * list and the unread-message total, and getchallengeforme tracks pending game invitations.
 * onCreate starts both, and each reschedules itself 3000 ms after every reply or network error
 * while the static isRunning flag is true. Results go into static state on BaseActivity
 * (chathomemodal, totalunreadmsgcount, pendinggames, invitationary). They are pushed to the screen
 * only when App reports ChatHome, LibraryActivity or Mygames in front, matched by the end of the
 * activity's local class name.
 */
package image.grid.puzzlerock.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import image.grid.puzzlerock.chat.ChatHome;
import image.grid.puzzlerock.chat.chathomemodal;
import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.mygames.Mygames;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeService extends Service {

    private static final String TAG = "RealService";
    /**
     * Both loops read this flag before scheduling. After onDestroy clears it, a runnable already
     * posted still sends one more request, but that request's reply or error schedules no further
     * one.
     */
    private static boolean isRunning = false;
    private IBinder mBinder = new MyBinder();
    /**
     * The unread total from the previous successful msghome parse. It starts at 0, so the first
     * reply with any unread message causes a chat list refresh.
     */
    private int totalunreadmsgcount = 0;
    /**
     * Holds the most recent getchallengeforme request; msghome uses a local variable instead.
     */
    private StringRequest stringRequest;
    App mMyApp;

    /**
     * Posts the customer id as c_id and expects a JSON array with one object per conversation.
     * Replies are not processed while the stored customer id is empty, but polling continues.
     */
    public void msghome()

    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.getmsghome, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (isRunning) {
                    // Rescheduled before parsing, so a bad reply does not stop polling. A network
                    // error reschedules it too.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            msghome();
                        }
                    }, 3000);
                    if (BaseActivity.getCustomerid(ChallengeService.this).length() > 0) {

                        try {
                            // A reply that is not a JSON array throws here. The catch below
                            // swallows it, and chathomemodal keeps its previous contents.
                            JSONArray jsonarray = new JSONArray(response);
                            if (!response.equals("not found")) {
                                // The shared list is cleared only after the array parses and is
                                // then rebuilt. An entry missing one of the keys read below throws
                                // midway, which leaves the list holding only the entries read
                                // before it.
                                BaseActivity.chathomemodal.clear();
                                int unreadmsgcount = 0;
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    chathomemodal chm = new chathomemodal();
                                    int unreadcount = obj.getInt("unreadcount");
                                    unreadmsgcount = unreadmsgcount + unreadcount;
                                    String message = obj.getString("message");
                                    String otheruserid = obj.getString("otheruserid");
                                    String otherusername = obj.getString("otherusername");
                                    String otheruserprofilepic = obj.getString("otheruserprofilepic");
                                    String send_from = obj.getString("send_from");
                                    String read_ = obj.getString("read_");
                                    String datetime = obj.getString("datetime");
                                    int id = obj.getInt("id");


                                    chm.setOtheruserid("" + otheruserid);
                                    chm.setOtherusername("" + otherusername);
                                    chm.setOtheruserprofilepic("" + otheruserprofilepic);
                                    if (send_from.trim().equalsIgnoreCase(BaseActivity.getCustomerid(ChallengeService.this))) {
                                        if (read_.trim().equalsIgnoreCase("0")) {
                                            chm.setMessage("" + "\u2713" + message);
                                        } else {
                                            chm.setMessage("" + "\u2714" + message);
                                        }
                                    } else {
                                        chm.setMessage("" + message);
                                    }

                                    chm.setId(id);

                                    // The no-unread flag is true exactly when unreadcount is 0,
                                    // and the count itself is also stored as text.
                                    if(unreadcount==0){chm.setNounreadmsg(true);}else{chm.setNounreadmsg(false);}

                                    chm.setUnreadmsg(""+unreadcount);
                                    BaseActivity.chathomemodal.add(chm);
                                    // Sorting after every add keeps the list ordered by id,
                                    // highest first. Ids added as 5, 9, 7 end up as 9, 7, 5.
                                    Collections.sort(BaseActivity.chathomemodal, new Comparator<chathomemodal>() {
                                        @Override
                                        public int compare(chathomemodal o1, chathomemodal o2) {
                                            return o2.getId() - o1.getId();
                                        }
                                    });
                                }
                                // The open ChatHome list is refreshed only when the unread total
                                // rises. Going from 2 to 3 refreshes it; going from 3 to 1, or
                                // staying at 3, does not, even though chathomemodal was rebuilt.
                                if (totalunreadmsgcount < unreadmsgcount) {
                                    //set adapter
                                    if (mMyApp.getCurrentActivity() != null) {
                                        if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("ChatHome")) {
                                            ChatHome.setadapter(mMyApp.getCurrentActivity());
                                        }
                                    }
                                }
                                // The total is stored on the instance for the next comparison and
                                // on BaseActivity for other screens. The library badge is
                                // recomputed on every successful parse while LibraryActivity is in
                                // front.
                                totalunreadmsgcount = unreadmsgcount;
                                BaseActivity.totalunreadmsgcount = totalunreadmsgcount;
                                if (mMyApp.getCurrentActivity() != null) {
                                    if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("LibraryActivity")) {
                                        LibraryActivity.processmsgbadge();
                                    }
                                }
                            }
                        } catch (Exception ex) {

                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isRunning) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            msghome();
                        }
                    }, 3000);
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("c_id", BaseActivity.getCustomerid(ChallengeService.this));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the customer id as mycust_id. A blank reply means no pending games; otherwise the
     * reply is a JSON array of invitations.
     */
    public void getchallengeforme() {
        stringRequest = new StringRequest(Request.Method.POST, BaseActivity.getchallengeforme, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isRunning) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getchallengeforme();
                        }
                    }, 3000);


                    if (BaseActivity.getCustomerid(ChallengeService.this).length() > 0) {
                        // A blank or whitespace-only reply sets pendinggames to 0 and hides the
                        // library game badge if that screen is showing.
                        if (response.trim().isEmpty()) {
                            BaseActivity.pendinggames = 0;
                            if (mMyApp.getCurrentActivity() != null) {
                                if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("LibraryActivity")) {
                                        LibraryActivity.gamebadge.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            try {
                                JSONArray jsonarray = new JSONArray(response);
                                // pendinggames counts every entry in the reply, whether new or
                                // already seen. The badge is shown after any successful parse, so
                                // "[]" gives 0 pending games with the badge visible.
                                BaseActivity.pendinggames = jsonarray.length();
                                if (mMyApp.getCurrentActivity() != null) {
                                    if (mMyApp.getCurrentActivity().getLocalClassName().endsWith("LibraryActivity")) {
                                        LibraryActivity.gamebadge.setVisibility(View.VISIBLE);
                                    }
                                }
                                for (int x = 0; x < jsonarray.length(); x++) {
                                    JSONObject obj = jsonarray.getJSONObject(x);
                                    int id = obj.getInt("id");
                                    String sender = obj.getString("sender");
                                    String col = obj.getString("col");
                                    String row = obj.getString("row");
                                    String image = obj.getString("image");
                                    String sendername = obj.getString("sendername");
                                    // invitationary keeps invitation ids as strings across polls,
                                    // so each id triggers the Mygames reload only once. Two new
                                    // ids in one reply reload it twice. If sender, col, row, image
                                    // or sendername is missing, the getter throws and ends the
                                    // loop at that entry.
                                    if (!BaseActivity.invitationary.contains("" + id)) {
                                        BaseActivity.invitationary.add("" + id);
                                        if (mMyApp.getCurrentActivity() != null) {
                                            if(mMyApp.getCurrentActivity().getLocalClassName().endsWith("Mygames")){
                                                Mygames.getchallengeforme(mMyApp.getCurrentActivity(),BaseActivity.universalprogressdialog(mMyApp.getCurrentActivity()));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception es) {
                                // The next poll is already scheduled, so a server that keeps
                                // sending the same bad reply shows this toast every 3 seconds.
                                Toast.makeText(ChallengeService.this, es.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isRunning) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getchallengeforme();
                        }
                    }, 3000);
                }
            }


        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("mycust_id", BaseActivity.getCustomerid(ChallengeService.this));
                return params;
            }
        };
        VolleySingleton.getInstance(ChallengeService.this).addToRequestQueue(stringRequest);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp=(App)this.getApplicationContext();
        // Both loops start before isRunning is set. Volley delivers their replies on the main
        // thread only after onCreate returns, so the flag is already true when they are read.
        getchallengeforme();
        msghome();
        isRunning = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "Service onBind");
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "Service onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "Service onUnBind");
        return true;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    public class MyBinder extends Binder {
        ChallengeService getService() {
            return ChallengeService.this;
        }
    }

}
