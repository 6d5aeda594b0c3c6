/*
 * Lists the challenges sent to the current customer. Each onResume posts the customer id through
 * Volley, parses the JSON array reply into gamesmodal entries in a static list, and sets a new
 * MyGameAdapter on the static RecyclerView. A blank reply shows the not-found view instead. The
 * activity implements the adapter's callbacks: accepting opens the cached image or downloads it
 * first, and rejecting sends the match id to the server through the base class. While resumed it
 * is registered as the app's current activity, and that registration is cleared only if it still
 * points to this instance.
 */
package image.grid.puzzlerock.mygames;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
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
import image.grid.puzzlerock.service.DownloadimageandAcceptGame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mygames extends BaseActivity implements MyGameAdapter.acceptgame,MyGameAdapter.rejectgame{
    /**
     * Both fields are static so the static loader can reach them. The adapter is given modal
     * itself, so a row removed there also shrinks this list.
     */
    private static RecyclerView rv;
    private static ArrayList<gamesmodal> modal=new ArrayList<gamesmodal>();
    protected App mMyApp;


    @Override
    protected void onResume() {

        super.onResume();
        mMyApp.setCurrentActivity(this);
        // The list reloads on every resume, so returning from a game shows the current set of
        // challenges.
        getchallengeforme(this, universalprogressdialog(this));
    }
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

    private void clearReferences(){
        Activity currActivity = mMyApp.getCurrentActivity();
        // By onDestroy another activity may already have registered itself, and clearing without
        // this check would erase that activity's registration.
        if (currActivity != null && currActivity.equals(this))
            mMyApp.setCurrentActivity(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygames);
        // This cast requires the application class to be App.
        mMyApp = (App)getApplicationContext();
        FBAds fbAds=new FBAds(this);
        fbAds.loadNativeAd((NativeAdLayout) findViewById(R.id.native_ad_container));
        rv= (RecyclerView) findViewById(R.id.rv);
        // A grid with one column lays the challenges out as a single vertical list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1);
        rv.setLayoutManager(gridLayoutManager);




    }
    /**
     * This method relies on onCreate having set rv. The guard skips the request for a missing or
     * destroyed activity, because the callbacks would touch that activity's views.
     */
    public static void getchallengeforme(final Activity activity, final ProgressDialog pd){
        if(activity!=null&&!activity.isDestroyed()){
            StringRequest req=new StringRequest(Request.Method.POST, BaseActivity.getchallengeforme, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The dialog is closed first, for an empty reply and a full one alike.
                    pd.dismiss();
                    if(!s.trim().isEmpty()){
                        activity.findViewById(R.id.notfound).setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        try {
                            JSONArray jsonArray=new JSONArray(s);
                            // The list is cleared only after the reply has parsed as an array. Any
                            // JSON error jumps past setting the adapter, so the previous adapter
                            // stays on screen.
                            modal.clear();
                            for(int i=0;i<jsonArray.length();i++){

                                JSONObject jsonObject=jsonArray.getJSONObject(i);

                                gamesmodal m=new gamesmodal();
                                int challengeid=jsonObject.getInt("id");
                                String senderid=jsonObject.getString("sender");
                                String colm=jsonObject.getString("col");
                                // Values are trimmed so the level comparisons below still match
                                // when the server pads them with spaces.
                                colm=colm.trim();
                                String row=jsonObject.getString("row");
                                row=row.trim();
                                String imagename=jsonObject.getString("image");
                                int mode=jsonObject.getInt("libraryorcustom");
                                String sendername=jsonObject.getString("sendername");
                                m.setSecondsleft(jsonObject.getLong("secondsleft"));
                                m.setMatchid(""+challengeid);
                                m.setSenderid(""+senderid);
                                m.setCol(""+colm);
                                m.setRow(""+row);
                                // Each col×row pair maps to a level from 1 to 10. For example, col
                                // "3" with row "4" gives "6", and any pair not listed, such as 4×3
                                // or 6×6, falls back to "1".
                                if(colm.equals("2")&&row.equals("2")){
                                    m.setLevel("1");
                                }else if(colm.equals("2")&&row.equals("3")){
                                    m.setLevel("2");
                                }else if(colm.equals("2")&&row.equals("4")){
                                    m.setLevel("3");
                                }else if(colm.equals("2")&&row.equals("5")){
                                    m.setLevel("4");
                                }else if(colm.equals("3")&&row.equals("3")){
                                    m.setLevel("5");
                                }else if(colm.equals("3")&&row.equals("4")){
                                    m.setLevel("6");
                                }else if(colm.equals("3")&&row.equals("5")){
                                    m.setLevel("7");
                                }else if(colm.equals("4")&&row.equals("4")){
                                    m.setLevel("8");
                                }else if(colm.equals("4")&&row.equals("5")){
                                    m.setLevel("9");
                                }else if(colm.equals("5")&&row.equals("5")){
                                    m.setLevel("10");
                                }else{
                                    m.setLevel("1");
                                }
                                // The dimension is the tile count, so col 3 with row 4 gives "12".
                                m.setDimension(""+(jsonObject.getInt("col")*jsonObject.getInt("row")));

                                // The value of libraryorcustom chooses the base path: 0 picks the
                                // library images, and any other value picks the custom ones. The
                                // file is the image name with ".jpg" added.
                                if(mode==0) {
                                    m.setImageurl( BaseActivity.libraryimagespath +imagename+".jpg");

                                }else{
                                    m.setImageurl( BaseActivity.customimagespath +imagename+".jpg");

                                }
                                m.setImagename(""+imagename);
                                m.setSendername(""+sendername);
                                modal.add(m);
                            }

                            // A new adapter is bound to the same static list on every successful
                            // load.
                            MyGameAdapter mAdapter=new MyGameAdapter(activity,modal);
                            rv.setAdapter(mAdapter);

                        }catch (Exception e){

                        }


                    }else{
                        activity.findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the list and views are left as they are, and only the
                    // error message and the dismissal happen.
                    Toast.makeText(activity,""+volleyError.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param=new HashMap<String, String>();
                    // The customer id is sent as a form field of the POST body.
                    param.put("mycust_id",BaseActivity.getCustomerid(activity));
                    return param;
                }
            };
            VolleySingleton.getInstance(activity).addToRequestQueue(req);
        }

    }

    @Override
    public void acceptgame(final ProgressDialog pd, final String senderid, final String matchid, String images, String imgname, String level, String col, String row,String dimension) {
        // If an image with this name is already in the cache directory, the challenge is accepted
        // at once. Otherwise the image URL is downloaded first, and only on that path is the match
        // id trimmed; the download shows its own dialog when it accepts, so this one is closed.
        File imgFile = new  File(getCacheDir()+"/"+imgname);
        // The cached file is looked up by image name alone, so two challenges that use the same
        // name share one file.
        playclickbtnsound(this);
        if(imgFile.exists()) {
        acceptthechallenge(pd,this, senderid, matchid,images ,imgname , level, col, row, dimension);
        }else {
            pd.dismiss();
            DownloadimageandAcceptGame download=new DownloadimageandAcceptGame(this,senderid,matchid.trim(),imgname,images,level, col, row, dimension);
            download.execute(images);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        playbackbtnsound(this);

    }

    @Override
    public void rejectgame(String matchid) {

        // The adapter calls this before removing the entry, so a size of 1 means the last
        // challenge is being rejected and the screen closes. finish() does not return early, so
        // the sound still plays and the reject request is still sent.
        if(modal.size()<2)
        finish();
        playclickbtnsound(this);
        rejectthisgame(matchid,getCustomerid(this));

    }


}
