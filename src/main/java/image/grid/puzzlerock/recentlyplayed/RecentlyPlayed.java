/*
 * Lists recent opponents. On create it posts the customer id to the loadrecentlyplayed endpoint,
 * parses the JSON array into modalparent entries, drops repeated pairings and hands the list to
 * ItemAdapter. It implements both adapters' callbacks. Each play action ends the activity with
 * result code RecentlyplayedRequest and extras naming the opponent, plus the image for a replay. A
 * sort button alternates the shared list between recently-online and recently-played order. An
 * onlyview intent extra retitles the screen as game history and makes it view-only.
 */
package image.grid.puzzlerock.recentlyplayed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class RecentlyPlayed extends BaseActivity implements ItemAdapter.playthegame,ItemAdapter.loadmatches,
        NestedAdapter.playagainwithsame {

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Both play callbacks pass this to setResult as the result code.
     */
    protected final int RecentlyplayedRequest = 122;
    /**
     * The same list object is given to ItemAdapter, so sorting or clearing it here changes what
     * the adapter shows once it is notified.
     */
    ArrayList<modalparent> modalparents = new ArrayList<>();
 /**
  * Read from the intent extra of the same name; any non-null value means browsing only.
  */
 String onlyview;
    @Override
    public void onBackPressed() {
        // The back sound plays after the default back handling.
        super.onBackPressed();
        playbackbtnsound(RecentlyPlayed.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_played);

        recyclerView = findViewById(R.id.main_recyclervie);
        // Tells RecyclerView that its own size does not depend on its content, so item changes
        // need not trigger a full re-layout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        FBAds fbAds = new FBAds(this);
        fbAds.loadNativeAd((NativeAdLayout) findViewById(R.id.native_ad_container));
        fbAds.showintertitialAd();

        onlyview = getIntent().getStringExtra("onlyview");
        if (onlyview!=null){
            TextView title = findViewById(R.id.title);
            title.setText("Game history");
        }

        // Starts the single network load; both the success and the error listeners dismiss the
        // progress dialog.
        loadrecentlyplayed(universalprogressdialog(this));





        findViewById(R.id.sortorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i starts at 0. The first tap (i=1, odd) sorts by minutes since last active,
                // ascending; the second (i=2) sorts by id, descending; and the two keep
                // alternating.
                i++;
                if (i%2==0){
                    Toast.makeText(RecentlyPlayed.this,"List sort by recently played",Toast.LENGTH_SHORT).show();
                    Collections.sort(modalparents, new Comparator<modalparent>() {
                        @Override
                        public int compare(modalparent obj1, modalparent obj2) {
                            // descending order
                            return obj2.getId()-obj1.getId() ;
                        }
                    });
                }else  {
                    Toast.makeText(RecentlyPlayed.this,"List sort by recently online",Toast.LENGTH_SHORT).show();
                    // Smallest differenceminute comes first, e.g. entries at 3, 40 and 7 minutes
                    // end up in the order 3, 7, 40.
                    Collections.sort(modalparents, new Comparator<modalparent>() {
                        @Override
                        public int compare(modalparent obj1, modalparent obj2) {
                            // ascending order

                            return obj1.getDifferenceminute()-obj2.getDifferenceminute() ;
                        }
                    });
                }
                // The adapter stays null until the first successful parse, so a tap before then
                // only sorts the list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadrecentlyplayed(ProgressDialog pd) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseActivity.loadrecentlyplayed, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                // A blank reply shows the not-found view and hides the sort button. Parsing still
                // runs, and the empty text makes JSONArray throw, which the catch below handles.
                if (response.trim().isEmpty()) {
                    findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.sortorder).setVisibility(View.GONE);
                }


                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        // Clearing first means a repeated load replaces the entries instead of
                        // adding to them.
                        modalparents.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject h = jsonArray.getJSONObject(i);
                            modalparent modalparent = new modalparent();
                            // A missing key or a value of the wrong type throws JSONException,
                            // which abandons the whole list and shows the not-found view.
                            int id = h.getInt("id");
                            String accepter = h.getString("accepter");
                            String sender = h.getString("sender");
                            String otheruserid = h.getString("otheruserid");
                            String username = h.getString("username");
                            String profilepic = h.getString("profilepic");
                            String bot = h.getString("bot");
                            String last_active = h.getString("last_active");
                            int differnce_minutes = h.getInt("diff_minutes");
                            String otherwon = h.getString("otherwon");
                            String iwon = h.getString("iwon");

                            modalparent.setOtherwon(otherwon);
                            modalparent.setIwon(iwon);

                            modalparent.setDifferenceminute(differnce_minutes);
                            // The entry counts as online only when last_active reads online,
                            // ignoring case and surrounding spaces.
                            if (last_active.trim().equalsIgnoreCase("online")){
                                modalparent.setOnline(true);}else {
                                modalparent.setOnline(false);
                            }
                            modalparent.setId(id);
                            modalparent.setAccepter(accepter);
                            modalparent.setSender(sender);
                            modalparent.setExpanded(false);
                            modalparent.setOtheruserid(otheruserid);
                            modalparent.setOtherusername(username);
                            // The first name is the text before the first space, e.g. Ann Lee
                            // gives Ann; a name without spaces is used whole.
                            if (username.contains(" ")) {
                                String[] firstname = username.split(" ");
                                modalparent.setOtheruserfirstname(""+firstname[0]);
                            }else {
                                modalparent.setOtheruserfirstname(username);
                            }
                            modalparent.setProfilepic(profilepic);
                            // A blank or whitespace-only profilepic marks the entry as having no
                            // picture, which makes ItemAdapter show the placeholder.
                            if (profilepic.trim().isEmpty()) {
                                modalparent.setNodp(true);
                            } else {
                                modalparent.setNodp(false);
                            }

                            modalparent.setLastactive(last_active);

                            // Only the exact string 1 marks a bot.
                            if (bot.equals("1")) {
                                modalparent.setBot(true);
                            } else {
                                modalparent.setBot(false);
                            }
                            modalparents.add(modalparent);


                        }


                        // Removes later entries for the same pair of players in either role and
                        // keeps the first one seen. For example, with rows (sender A, accepter B),
                        // (B, A) and (A, C), the (B, A) row is dropped.
                        for (int p = 0; p < modalparents.size(); p++) {


                            String sender = modalparents.get(p).getSender();
                            String accepter = modalparents.get(p).getAccepter();
                            int index = p+1;


                            for (int c = index; c < modalparents.size(); c++) {
                                if ((modalparents.get(c).getAccepter().equals(sender) &&
                                        modalparents.get(c).getSender().equals(accepter)) ||
                                        modalparents.get(c).getAccepter().equals(accepter) &&
                                                modalparents.get(c).getSender().equals(sender)) {
                                    // remove shifts the next entry into index c, so c steps back
                                    // to examine that entry instead of skipping it.
                                    modalparents.remove(c);
                                    c--;

                                }
                            }

                        }




                        // Each successful load builds a new adapter, which also resets the
                        // expanded row to none.
                        adapter = new ItemAdapter(RecentlyPlayed.this, modalparents,onlyview);
                        recyclerView.setAdapter(adapter);

                    } catch (Exception e) {
                        // Reached on any parse failure, including the blank reply. Here the sort
                        // button stays visible unless the blank-reply branch hid it.
                        findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }





            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only reports the error and dismisses the dialog; the list
                // stays empty and the not-found view is not shown.
                Toast.makeText(RecentlyPlayed.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> params = new HashMap<>();

                // The stored customer id is the only request parameter.
                params.put("c_id", BaseActivity.getCustomerid(RecentlyPlayed.this));
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Returns the opponent's player id to the caller with status success, then closes this screen.
     */
    @Override
    public void playthegame(String playerid) {
        Intent intent = new Intent();
        intent.putExtra("status", "success");
        intent.putExtra("playerid", playerid);
        setResult(RecentlyplayedRequest, intent);
        finish();

    }

    /**
     * Tap counter for the sort toggle; its parity picks the order.
     */
    int i=0;
    /**
     * Each expansion shows a new progress dialog and passes the view-only flag along with the
     * nested list to fill to the inherited loadallmatch.
     */
    @Override
    public void loadmatches(String playerid, RecyclerView nestedRecyclerView) {
        loadallmatch(1,this,universalprogressdialog(this),playerid,nestedRecyclerView,onlyview);
    }

    @Override
    public void playagainwithsame(String imagename, String playerid,int libraryorcustom) {

        // In view-only mode, tapping a past match does nothing. Otherwise the opponent, the image
        // name and libraryorcustom (as a string) are returned the same way as in playthegame.
        if (onlyview==null) {
            BaseActivity baseActivity = new BaseActivity();
            baseActivity.playclickbtnsound(this);
            Intent intent = new Intent();
            intent.putExtra("status", "success");
            intent.putExtra("playerid", playerid);
            intent.putExtra("imagename", imagename);
            intent.putExtra("libraryorcustom",""+libraryorcustom);
            setResult(RecentlyplayedRequest, intent);
            finish();
        }
    }
}
