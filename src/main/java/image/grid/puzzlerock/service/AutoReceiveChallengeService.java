/*
 * Runs a self-rescheduling check that asks the server whether an automatic challenge should be
 * created for the signed-in customer. When the answer allows it, the service builds a game between
 * a randomly picked entry of BaseActivity.randomusermodal and that customer. onCreate starts
 * checkautoreceivechallenge, whose reply can lead through receivechallenge and
 * autoreceivenewchallenge to autoreceivechallenge, which posts the game. Every reply or network
 * error queues the next check after a random delay on a Handler. The customer id and the user list
 * are static state on BaseActivity, and the screen in front comes from the App object cached in
 * onCreate.
 */
package image.grid.puzzlerock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import image.grid.puzzlerock.helper.App;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryDB;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AutoReceiveChallengeService extends Service {

    private static final String TAG = "RealService";
    private static boolean isRunning = false;
    /**
     * One binder per service instance, returned to every client that binds.
     */
    private IBinder mBinder = new MyBinder();
    private int totalunreadmsgcount = 0;
    private StringRequest stringRequest;
    /**
     * The Application object cast to App in onCreate; it is used to find the activity currently in
     * front, so it must be set before any reply arrives.
     */
    App mMyApp;

    /**
     * The restart intent targets this same service class and fires once, 1000 ms later, on the
     * elapsed-realtime clock. The service therefore starts again about a second after the user
     * removes the app's task. ELAPSED_REALTIME does not wake a sleeping device, so the restart may
     * wait until the device is awake.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        // The same intent and request code 1 yield the same PendingIntent, so a second removal
        // replaces the pending alarm instead of adding another.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * playeridc_id is sent as c_id and sendto as playerid. In the call from
     * autoreceivenewchallenge, the random user becomes c_id and the local customer becomes
     * playerid. The success reply is not read, and a failure only shows a toast with the error
     * text.
     */
    private void autoreceivechallenge(final String playeridc_id, final String sendto, final String imagename, final int Level) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.playwithplayerid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AutoReceiveChallengeService.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("playernamefirstletter", "*");
                params.put("playerid", sendto);
                params.put("c_id", playeridc_id);

                params.put("level", "" + Level);

                // The grid size follows the level, and levels outside 1 to 10 keep the 2x2
                // default. For example, Level 3 gives 2 columns and 4 rows, and Level 7 gives 3
                // columns and 5 rows.
                int COLS = 2, ROWS = 2;

                switch (Level) {
                    case 1:
                        COLS = 2;
                        ROWS = 2;
                        break;
                    case 2:
                        COLS = 2;
                        ROWS = 3;
                        break;
                    case 3:
                        COLS = 2;
                        ROWS = 4;
                        break;
                    case 4:
                        COLS = 2;
                        ROWS = 5;
                        break;
                    case 5:
                        COLS = 3;
                        ROWS = 3;
                        break;
                    case 6:
                        COLS = 3;
                        ROWS = 4;
                        break;
                    case 7:
                        COLS = 3;
                        ROWS = 5;
                        break;
                    case 8:
                        COLS = 4;
                        ROWS = 4;
                        break;
                    case 9:
                        COLS = 4;
                        ROWS = 5;
                        break;
                    case 10:
                        COLS = 5;
                        ROWS = 5;
                        break;


                }

                params.put("columns", "" + COLS);
                params.put("row", "" + ROWS);
                // The image path is the library base path plus the name plus ".jpg", so imagename
                // "cat" becomes libraryimagespath + "cat.jpg".
                String imagepath = BaseActivity.libraryimagespath + imagename + ".jpg";
                params.put("imagepath", imagepath);
                params.put("imagename", imagename);
                params.put("libraryorcustom", "0");


                return params;
            }
        };


        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * The customer id is posted and a plain-text reply is read. "already" skips the challenge. An
     * integer below 300 triggers receivechallenge, so "120" creates one while "300" does not.
     * Non-numeric text is caught and ignored.
     */
    private void checkautoreceivechallenge() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.checkautoreceivechallenge, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(!response.trim().equalsIgnoreCase("already")) {
                    try {
                        if (Integer.parseInt(response.trim()) < 300) {
                            receivechallenge();
                        }
                    } catch (NumberFormatException nfe) {

                    }
                }
                // The next poll comes 5000 to 29999 ms later. A network error reschedules it
                // the same way.
                Random r = new Random();
                int delay = r.nextInt(25000)+5000;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkautoreceivechallenge();
                    }
                }, delay);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkautoreceivechallenge();
                    }
                }, new Random().nextInt(25000)+5000);
            }


        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("c_id", BaseActivity.getCustomerid(AutoReceiveChallengeService.this));
                return params;
            }
        };
        // Each call schedules its own successor, so calling this method a second time would start
        // a second, parallel loop.
        VolleySingleton.getInstance(AutoReceiveChallengeService.this).addToRequestQueue(stringRequest);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp=(App)this.getApplicationContext();
        checkautoreceivechallenge();
        isRunning = true;
    }

    /**
     * A challenge is sent only when at least one random user is loaded, and not while the front
     * activity's local class name ends with NewPlayActivity. With no activity in front, it is
     * still sent. Afterwards, getrandomuserlist is always called on a newly constructed
     * BaseActivity, whether or not a challenge went out.
     */
    private void receivechallenge() {

        if(BaseActivity.randomusermodal!=null && BaseActivity.randomusermodal.size()>=1){
            //Simply calling this function will make the automated receiver of  challenge on.
            if (mMyApp.getCurrentActivity() != null) {
                if(!mMyApp.getCurrentActivity().getLocalClassName().endsWith("NewPlayActivity")) {
                    autoreceivenewchallenge();
                }
            }else{
                autoreceivenewchallenge();
            }

        }

        BaseActivity baseActivity=new BaseActivity();
        baseActivity.getrandomuserlist();
    }

    /**
     * The level is drawn from 1 to 4, so only the first four grid sizes of autoreceivechallenge
     * occur from here. The loop draws a random index once per list entry and each draw overwrites
     * randomuserid, so the last draw wins. With 3 users, three draws are made and only the third
     * is used. The image name comes from LibraryDB.randomimage().
     */
    private void autoreceivenewchallenge() {
        final int Level;
        Random r = new Random();
        Level = r.nextInt(4) + 1;
        int randomuserid = 0;
        for (int i = 0; i < BaseActivity.randomusermodal.size(); i++) {
            randomuserid = BaseActivity.randomusermodal.get((int) (Math.random() * BaseActivity.randomusermodal.size())).getId();
        }

        LibraryDB libraryDB = new LibraryDB(this);
        String imagename = libraryDB.randomimage();

        autoreceivechallenge("" + randomuserid, BaseActivity.getCustomerid(AutoReceiveChallengeService.this), imagename, Level);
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

    /**
     * Returning true makes Android call onRebind, not onBind, when a client binds again after all
     * clients had unbound.
     */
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

    /**
     * getService is package-private, so only classes in this package that bind can reach the
     * running instance.
     */
    public class MyBinder extends Binder {
        AutoReceiveChallengeService getService() {
            return AutoReceiveChallengeService.this;
        }
    }

}
