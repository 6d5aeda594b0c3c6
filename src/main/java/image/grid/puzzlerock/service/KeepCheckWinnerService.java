/*
 * Polls the server for the signed-in customer's pending game invitations. The result is mirrored
 * into BaseActivity.pendinggames, BaseActivity.invitationary, the library game badge and the
 * Mygames screen. onCreate starts the loop only when a customer id is stored. Each reply queues
 * the next request while isRunning is true. The sticky start mode makes Android recreate the
 * service after it is killed, which runs onCreate and starts the loop again.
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

import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.mygames.Mygames;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeepCheckWinnerService extends Service {

    private static final String TAG = "RealService";
    /**
     * The static flag is cleared in onDestroy, so a reply or error arriving afterwards queues no
     * further request.
     */
    private static boolean isRunning = false;
    private IBinder mBinder = new MyBinder();
    private int totalunreadmsgcount = 0;
    private StringRequest stringRequest;
    App mMyApp;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed passes a null intent.
        String  UserID = intent == null ? null : intent.getStringExtra("UserID");
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    public void getchallengeforme() {
        // The customer id is read again in getParams for every request, so a change in the stored
        // id applies from the next poll.
        stringRequest = new StringRequest(Request.Method.POST, BaseActivity.getchallengeforme, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isRunning) {
                    // The next request is queued at once, with no delay and before this reply is
                    // parsed. A parse error therefore does not stop polling, and a network error
                    // queues it again 3 seconds later.
                    getchallengeforme();

                    // A blank reply sets pendinggames to 0 and hides the library game badge while
                    // that screen is in front.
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
                            // pendinggames counts every entry, and the badge is shown after any
                            // successful parse, so "[]" shows the badge with 0 pending games.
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
                                // Only ids not yet in invitationary are added, and each one
                                // triggers a Mygames reload. For a reply with ids 3 and 8, where 3
                                // is already known, the reload happens once, for 8. A missing key
                                // throws into the catch below.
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
                            // Requests repeat with no delay after a reply, so a reply that keeps
                            // failing to parse shows this toast as fast as the server answers.
                            Toast.makeText(KeepCheckWinnerService.this, es.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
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
                params.put("mycust_id", BaseActivity.getCustomerid(KeepCheckWinnerService.this));
                return params;
            }
        };
        VolleySingleton.getInstance(KeepCheckWinnerService.this).addToRequestQueue(stringRequest);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp=(App)this.getApplicationContext();
        // With no stored customer id, no request is made and the service stays idle until it is
        // created again.
        if(BaseActivity.getCustomerid(this).length()>0){
            getchallengeforme();
        }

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
        KeepCheckWinnerService getService() {
            return KeepCheckWinnerService.this;
        }
    }

}
