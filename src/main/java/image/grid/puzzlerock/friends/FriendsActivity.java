/*
 * Lists the user's friends from a server POST and lets the user sort them, expand one to see past
 * matches, start or replay a game, or unfriend. onResume fetches the list through loadfriends,
 * which rebuilds the shared modalparents list and creates a fresh ItemAdapter. The sort button
 * reorders that same list in place and then tells the adapter. ItemAdapter and NestedAdapter call
 * back into the four interface methods implemented here. The "myfriends" intent extra switches two
 * behaviours: the unfriend button is shown only when the extra is present, and a chosen player is
 * returned to the caller through setResult when it is absent.
 */
package image.grid.puzzlerock.friends;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.FBAds;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsActivity extends BaseActivity implements ItemAdapter.reomvefriend, ItemAdapter.playthegame, ItemAdapter.loadmatches, NestedAdapter.playagainwithsame {
    private ItemAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Used as the result code passed to setResult when a player or match is picked, so the caller
     * can recognise this screen's answer.
     */
    protected final int RecentlyplayedRequest = 122;

    /**
     * Backing list shared with ItemAdapter by reference. loadfriends clears and refills it, and
     * the sort comparators reorder it in place, so both kinds of change reach the adapter without
     * copying.
     */
    ArrayList<modalparent> modalparents = new ArrayList<>();
    // Counts taps on the sort button; its parity picks the sort order
    int sortToggle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friendslayout);
        FBAds fbAds = new FBAds(FriendsActivity.this);
        fbAds.loadNativeAd(findViewById(R.id.native_ad_container));
        fbAds.showintertitialAd();

        recyclerView = findViewById(R.id.main_recyclervie);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.sortorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap makes the count 1 (odd), so the first sort applied is by recently
                // played. The second tap makes it 2 (even) and switches to recently added, and
                // later taps keep alternating.
                sortToggle++;

                // Toggle between two states
                if (sortToggle % 2 == 0) {
                    // Sort by recently added
                    Toast.makeText(FriendsActivity.this, "List sort by recently added", Toast.LENGTH_SHORT).show();
                    Collections.sort(modalparents, new Comparator<modalparent>() {
                        @Override
                        public int compare(modalparent o1, modalparent o2) {
                            // Sorts by descending id: with ids 5 and 9, compare returns 9 - 5 = 4,
                            // so the item with id 9 comes first.
                            return o2.getId() - o1.getId();
                        }
                    });
                } else {
                    // Sort by recently played
                    Toast.makeText(FriendsActivity.this, "List sort by recently played", Toast.LENGTH_SHORT).show();
                    Collections.sort(modalparents, new Comparator<modalparent>() {
                        @Override
                        public int compare(modalparent o1, modalparent o2) {
                            // Sorts by ascending diff_minutes, so a friend with value 3 comes
                            // before one with 40; the toast presents this as most recently played.
                            return o1.getDifferenceminute() - o2.getDifferenceminute();
                        }
                    });
                }

                // Notify the adapter about the data change
                if (adapter != null) {
                    // adapter is null until the first successful load, so a tap before then sorts
                    // the list but has nothing to refresh.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate rebuilds the list, and the adapter with its
        // expansion state, each time the screen returns to the foreground, for example after
        // coming back from a profile screen.
        ProgressDialog pd = universalprogressdialog(FriendsActivity.this);
        loadfriends(pd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        playbackbtnsound(FriendsActivity.this);
    }

    private void loadfriends(ProgressDialog pd) {
        // Posts the customer id to the loadfriends endpoint and expects a JSON array of friend
        // objects. The passed progress dialog is dismissed on both success and network error,
        // which lets reomvefriend hand its own dialog to this method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadfriends, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body shows the not-found view and hides the sort button. Parsing it
                // below then throws and lands in the catch, which keeps the not-found view shown.
                if (response.trim().isEmpty()) {
                    findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.sortorder).setVisibility(View.GONE);
                }

                pd.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Reached only when the body parses as an array. getInt and getString throw on
                    // a missing key, so a single malformed element sends the whole response to the
                    // catch branch.
                    modalparents.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        modalparent modalparent = new modalparent();

                        int id = jsonObject.getInt("id");
                        String otheruserid = jsonObject.getString("otheruserid");
                        String username = jsonObject.getString("username");
                        String profilepic = jsonObject.getString("profilepic");
                        String last_active = jsonObject.getString("last_active");
                        String bot = jsonObject.getString("bot");
                        int differenceminute= jsonObject.getInt("diff_minutes");
                        String otherwon= jsonObject.getString("otherwon");
                        String iwon= jsonObject.getString("iwon");

                        modalparent.setOtherwon(otherwon);
                        modalparent.setIwon(iwon);
                        // Any status other than the text "online" (ignoring case and surrounding
                        // spaces) is treated as offline, and ItemAdapter then shows it with an
                        // "Active: " prefix.
                        if(last_active.trim().equalsIgnoreCase("online")){
                            modalparent.setOnline(true);
                        }else{
                            modalparent.
                                    setOnline(false);
                        }
                        // Keeps only the first word for the win record line, e.g. "Anna Lee"
                        // becomes "Anna".
                        if(username.contains(" ")){
                            modalparent.setOtheruserfirstname(username.split(" ")[0]+"");
                        }else{
                            modalparent.setOtheruserfirstname(username);
                        }

                        modalparent.setId(id);
                        modalparent.setDifferenceminute(differenceminute);
                        modalparent.setExpanded(false);
                        modalparent.setOtheruserid(otheruserid);
                        modalparent.setOtherusername(username);
                        modalparent.setProfilepic(profilepic);
                        // A blank picture name makes ItemAdapter load the bundled placeholder
                        // instead of building an image URL.
                        if(profilepic.trim().isEmpty()){
                            modalparent.setNodp(true);
                        }else{
                            modalparent.setNodp(false);
                        }
                        modalparent.setLastactive(last_active);

                        // Only the exact string "1" marks a bot.
                        if (bot.equals("1")) {
                            modalparent.setBot(true);
                        } else {
                            modalparent.setBot(false);
                        }

                        // Without the "myfriends" extra the screen acts as a player picker, so
                        // unfriending is hidden; the same check decides what playthegame does.
                        if (getIntent().getStringExtra("myfriends") == null) {
                            modalparent.setHideunfriendbtn(true);
                        } else {
                            modalparent.setHideunfriendbtn(false);
                        }

                        modalparents.add(modalparent);
                    }

                    // A new adapter per load resets the expanded row to none.
                    adapter = new ItemAdapter(FriendsActivity.this, modalparents);
                    recyclerView.setAdapter(adapter);
                    findViewById(R.id.notfound).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortorder).setVisibility(View.VISIBLE);
                } catch (Exception jsonException) {
                    // Unlike the empty-body branch, this leaves the sort button's visibility as it
                    // was.
                    findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FriendsActivity.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("c_id", getCustomerid(FriendsActivity.this));
                return params;
            }
        };
        VolleySingleton.getInstance(FriendsActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void playthegame(String playerid) {
        // playerid arrives from ItemAdapter as the upper-cased first letter of the username
        // followed by the user id, e.g. "anna" with id "42" gives "A42".
        if (getIntent().getStringExtra("myfriends") == null) {
            // Send the chosen player back to the calling activity
            Intent secondIntent = new Intent();
            // In picker mode the prefixed id, e.g. "A42", is returned unchanged, and finish hands
            // the result back to the caller.
            secondIntent.putExtra("status", "success");
            secondIntent.putExtra("playerid", playerid);
            setResult(RecentlyplayedRequest, secondIntent);
            finish();
        } else {
            Intent secondIntent = new Intent(FriendsActivity.this, LibraryActivity.class);
            // substring(1) strips the letter prefix, so "A42" is sent on as "42".
            secondIntent.putExtra("otherplayerID", playerid.substring(1, playerid.length()));
            secondIntent.putExtra("myuserid", getCustomerid(FriendsActivity.this));
            startActivity(secondIntent);
            finish();
        }
    }

    @Override
    public void loadmatches(String otheruserid, RecyclerView nestedRecyclerView) {
        ProgressDialog pd = universalprogressdialog(FriendsActivity.this);
        // Called from ItemAdapter each time the expanded row is bound, so this matches request
        // repeats on every rebind of that row. It receives the letter-prefixed id and that row's
        // nested RecyclerView.
        loadallmatch(0, FriendsActivity.this, pd, otheruserid, nestedRecyclerView,"");
    }

    @Override
    public void playagainwithsame(String imagename, String playerid, int librarycstm) {
        // Send the chosen match back to the calling activity
        Intent secondIntent = new Intent();
        secondIntent.putExtra("status", "success");
        secondIntent.putExtra("playerid", playerid);
        secondIntent.putExtra("imagename", imagename);
        // The library-or-custom flag travels as a string extra, e.g. 1 becomes "1". It is sent
        // with the same result code 122 and followed by finish, so the caller receives image,
        // player and flag together.
        secondIntent.putExtra("libraryorcustom", librarycstm + "");
        setResult(RecentlyplayedRequest, secondIntent);
        finish();
    }

    @Override
    public void reomvefriend(String playerid) {
        Dialog dialog = new Dialog(FriendsActivity.this);
        dialog.setContentView(R.layout.customdialog2);
        dialog.getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back presses and outside taps do nothing; only YES or CANCEL closes
        // it.
        dialog.setCancelable(false);
        // Find views and set texts
        TextView txt_main = dialog.findViewById(R.id.txt_main);
        TextView txt_body = dialog.findViewById(R.id.txt_body);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        txt_main.setText("Are you sure?");
        txt_body.setText("You want to unfriend ?");
        btn_yes.setText("YES");
        btn_no.setText("CANCEL");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(getApplicationContext());

                ProgressDialog pd = new ProgressDialog(FriendsActivity.this);
                pd.setMessage("Please wait...");
                pd.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, friendshipaction, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The same progress dialog is passed on, so it stays up through the reload
                        // and loadfriends dismisses it. The server's reply text is shown as the
                        // toast.
                        loadfriends(pd);
                        Toast.makeText(FriendsActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(FriendsActivity.this, "Error:" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("key", "unfriend");
                        params.put("otheruserid", playerid);
                        params.put("mycustomerid", getCustomerid(FriendsActivity.this));
                        params.put("blockorunblock", "1");
                        return params;
                    }
                };
                VolleySingleton.getInstance(FriendsActivity.this).addToRequestQueue(stringRequest);


                // Closed right after the request is queued, without waiting for the reply; the
                // progress dialog covers the wait.
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackbtnsound(getApplicationContext());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
