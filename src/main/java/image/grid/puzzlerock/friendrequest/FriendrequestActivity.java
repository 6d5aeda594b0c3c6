/*
 * Screen that lists incoming friend requests. onCreate opens a progress dialog and loads the list
 * for this player's id. The reply, a JSON array, becomes modalparent rows shown through
 * FriendrequestAdapter. When a row's accept or reject is tapped, the adapter calls back
 * answerrequest, which posts the choice and then reloads the list through loadfriendrequests with
 * its own dialog, so one spinner covers both requests. Each reload builds a new adapter rather
 * than changing the old one.
 */
package image.grid.puzzlerock.friendrequest;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

/**
 * Friend requests sent to me (loadfriendrequests); each is accepted or rejected through
 * friendshipaction, and the list reloads.
 */
public class FriendrequestActivity extends BaseActivity implements FriendrequestAdapter.answerrequest {
    /**
     * Shown when the reply parses into rows, and hidden in favour of the notfound view when
     * parsing throws.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendrequest);
        recyclerView = findViewById(R.id.main_recyclervie);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadfriendrequests(universalprogressdialog(this));
    }

    /**
     * Takes the caller's dialog instead of opening its own, so an action and the reload after it
     * share one spinner; both the reply and a network error dismiss it.
     */
    private void loadfriendrequests(final ProgressDialog pd) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadfriendrequests,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the spinner closes even when the parse below
                        // throws.
                        pd.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            ArrayList<modalparent> requests = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                modalparent model = new modalparent();
                                model.setOtheruserid(jsonObject.getString("otheruserid"));
                                model.setOtherusername(jsonObject.getString("username"));
                                String profilepic = jsonObject.getString("profilepic");
                                model.setProfilepic(profilepic);
                                // A blank or whitespace-only picture name marks the row for the
                                // default picture; because of trim, " " counts as no picture.
                                model.setNodp(profilepic.trim().isEmpty());
                                requests.add(model);
                            }
                            // A fresh adapter replaces any earlier one, so after accept or reject
                            // the list shows whatever rows the new reply holds.
                            recyclerView.setAdapter(new FriendrequestAdapter(FriendrequestActivity.this, requests));
                            findViewById(R.id.notfound).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // An empty reply (no requests) or a bad one.
                            findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(FriendrequestActivity.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The only form field sent is this player's id, under the name c_id.
                params.put("c_id", getCustomerid(FriendrequestActivity.this));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void answerrequest(final String key, final String otheruserid) {
        // A dialog for this action only. On a reply it is handed to loadfriendrequests, which
        // dismisses it; on an error it is dismissed here.
        final ProgressDialog pd = universalprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, friendshipaction,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server's reply text is shown as it is, and the list reloads for any
                        // reply, since this listener runs for every successful HTTP answer.
                        Toast.makeText(FriendrequestActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                        loadfriendrequests(pd);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(FriendrequestActivity.this, "Error:" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // key is "accept" or "reject", as passed by the adapter's buttons.
                params.put("key", key);
                params.put("otheruserid", otheruserid);
                params.put("mycustomerid", getCustomerid(FriendrequestActivity.this));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
