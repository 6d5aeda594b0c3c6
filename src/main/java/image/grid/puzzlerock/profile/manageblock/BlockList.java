/*
 * Lists the users the current customer has blocked and lets the customer unblock one of them.
 * onCreate sets up a vertical RecyclerView and posts the customer id to the block-list endpoint.
 * The JSON array it gets back is turned into modalparent items and shown through a new
 * BLockListAdapter. When the adapter reports an unblock tap, a second POST goes to the blockuser
 * endpoint, and its success handler reloads the list. Requests go through the VolleySingleton
 * queue, so the results arrive in listener callbacks after the calling method has returned.
 */
package image.grid.puzzlerock.profile.manageblock;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.recentlyplayed.modalparent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockList extends BaseActivity implements BLockListAdapter.unblock {
    private RecyclerView recyclerView;
    private BLockListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the recently played layout; the main_recyclervie and notfound ids both come
        // from it.
        setContentView(R.layout.activity_recently_played);
        recyclerView =findViewById(R.id.main_recyclervie);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The progress dialog from BaseActivity is dismissed by whichever listener of the request
        // runs.
        loadblocklist(universalprogressdialog(this));


    }
    protected final int RecentlyplayedRequest = 122;

    private void loadblocklist(final ProgressDialog pd) {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                loadblocklist,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // An empty reply shows the notfound view. Parsing it below then throws a
                        // JSONException, and the catch block repeats the same view change.
                        if(response.trim().isEmpty()){
                            findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        try {
                            // The reply must be an array of objects with the five string keys read
                            // below. A missing key throws, and the whole list is replaced by the
                            // notfound view.
                            JSONArray jsonArray=new JSONArray(response);

                            ArrayList<modalparent> parentlist = new ArrayList<modalparent>();
                            for (int i=0 ;i<jsonArray.length();i++) {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                modalparent model=   new modalparent();

                                String otheruserid= jsonObject.getString("otheruserid");
                                String username= jsonObject.getString("username");
                                String profilepic= jsonObject.getString("profilepic");
                                String lastactive= jsonObject.getString("last_active");
                                String bot= jsonObject.getString("bot");

                                model.setExpanded(false);
                                model.setOtheruserid(otheruserid);
                                model.setOtherusername(username);
                                model.setProfilepic(profilepic);
                                // A blank or whitespace-only picture name marks the user as having
                                // no picture, so the adapter shows the placeholder.
                                if(profilepic.trim().isEmpty()){
                                    model.setNodp(true);
                                }else {
                                    model.setNodp(false);
                                }
                                model.setLastactive(lastactive);
                                // Only the exact string "1" counts as a bot. Values such as "0" or
                                // "true" give false.
                                if(bot.equals("1")){
                                    model.setBot(true);
                                }else {
                                    model.setBot(false);
                                }

                                parentlist.add(model);

                            }


                            // A new adapter is built on each load, so a reload after an unblock
                            // replaces the whole list.
                            adapter = new BLockListAdapter(BlockList.this, parentlist);

                            recyclerView.setAdapter(adapter);



                        } catch (Exception e) {
                            findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only a toast is shown. The list keeps whatever it was
                        // showing before.
                        Toast.makeText(BlockList.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        pd.dismiss();


                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The customer id is sent as the "c_id" form field.
                params.put("c_id", getCustomerid(BlockList.this));

                return params;
            }

        };


        VolleySingleton.getInstance(BlockList.this).addToRequestQueue(stringRequest);

    }



    @Override
    public void unblock(String otheruserid) {
        // These fixed values ("block" and 1), the tapped user's id and the customer's own id are
        // sent unchanged as form fields.
        addfriend_or_blockthisuser("block",universalprogressdialog(this),otheruserid,getCustomerid(this),1);


    }
    /**
     * Each argument becomes a POST form field. blockorunblock is sent as a decimal string, so 1
     * becomes "1".
     */
    private void addfriend_or_blockthisuser(final String key, final ProgressDialog pd, final String otheruserid, final String mycustomerid, final int blockorunblock) {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                blockuser,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The server's reply text is shown as-is.
                        Toast.makeText(BlockList.this, ""+response, Toast.LENGTH_SHORT).show();
                        // The same dialog is handed to the reload, which dismisses it, so the
                        // dialog stays up across both requests.
                        loadblocklist(pd);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog is closed here and no reload happens.
                        pd.dismiss();
                        Toast.makeText(BlockList.this, "Error:" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();


                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("otheruserid", otheruserid);
                params.put("mycustomerid", mycustomerid);
                params.put("blockorunblock", ""+blockorunblock);
                return params;
            }

        };


        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back sound plays after the default back handling.
        playbackbtnsound(this);
    }
}
