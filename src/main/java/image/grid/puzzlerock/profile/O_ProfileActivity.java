/*
 * Shows another player's profile and the actions on that player. onCreate reads the player id,
 * wires the chat and challenge buttons, and calls loadotherprofile. That method fills the views
 * from the first object of the JSON reply and rebinds the friendship, reject and block buttons to
 * match its friendship and blocked fields. Every action goes through addfriend_or_blockthisuser,
 * which posts it and then reloads the profile, so after a reply the buttons show the state the
 * server returns. One progress dialog passes from an action into the reload and is dismissed by
 * the reload's reply or by an error.
 */
package image.grid.puzzlerock.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.chat.ChatActivity;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Another player's profile (extra "otheruserid"): name, player id, picture and online state from
 * loadotherprofile. From here I send, cancel or answer a friend request, unfriend, block or
 * unblock, and open a chat or a challenge with the player.
 */
public class O_ProfileActivity extends BaseActivity {
    private String otheruserid;
    /**
     * Starts empty and is set from the reply; the chat button passes it along, so a tap before the
     * profile loads sends an empty name.
     */
    private String othername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_profile);
        // Read as a String extra, the form in which the friend request list passes it.
        otheruserid = getIntent().getStringExtra("otheruserid");

        findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(O_ProfileActivity.this);
                Intent intent = new Intent(O_ProfileActivity.this, ChatActivity.class);
                intent.putExtra("otheruserid", otheruserid);
                intent.putExtra("othername", othername);
                startActivity(intent);
            }
        });
        findViewById(R.id.challenge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(O_ProfileActivity.this);
                Intent intent = new Intent(O_ProfileActivity.this, LibraryActivity.class);
                // The challenge starts by opening the library screen with this player's id under
                // otherplayerID.
                intent.putExtra("otherplayerID", otheruserid);
                startActivity(intent);
            }
        });

        // The first load opens its own dialog; later reloads reuse the dialog of the action that
        // caused them.
        loadotherprofile(universalprogressdialog(this));
    }

    /**
     * Takes the caller's dialog so a reload after an action reuses that action's spinner; both the
     * reply and an error dismiss it.
     */
    private void loadotherprofile(final ProgressDialog pd) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadotherprofile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            // Only the first element of the array is read; an empty array throws
                            // and ends in the not found toast.
                            JSONObject obj = new JSONArray(response).getJSONObject(0);
                            othername = obj.getString("name");
                            String profilepic = obj.getString("profilepic");
                            // Below, the player id shown is the first letter of the name in upper
                            // case followed by the numeric id; for example the name "kite" with id
                            // 42 gives "K42". An empty name makes substring throw, which lands in
                            // the catch.
                            String lastactive = obj.getString("last_active");
                            ((TextView) findViewById(R.id.name)).setText(othername);
                            ((TextView) findViewById(R.id.playerid)).setText(othername.substring(0, 1).toUpperCase() + obj.getInt("id"));
                            // With trim and equalsIgnoreCase, " Online" matches too and is shown
                            // as given; any other text gets the "Active: " prefix.
                            if (lastactive.trim().equalsIgnoreCase("online")) {
                                ((TextView) findViewById(R.id.last_active)).setText(lastactive);
                            } else {
                                ((TextView) findViewById(R.id.last_active)).setText("Active: " + lastactive);
                            }
                            ImageView dp = findViewById(R.id.dp);
                            // A blank or whitespace-only name means no picture, so the bundled
                            // default is shown.
                            if (profilepic.trim().isEmpty()) {
                                Glide.with(O_ProfileActivity.this).load(R.drawable.profff).diskCacheStrategy(DiskCacheStrategy.ALL).into(dp);
                            } else {
                                Glide.with(O_ProfileActivity.this).load(dppath + profilepic + ".jpg").diskCacheStrategy(DiskCacheStrategy.ALL).into(dp);
                            }
                            // The friendship buttons are rebound on every load, so after each
                            // action they match the new state.
                            showfriendship(obj.getString("friendship"));
                            // "1": I blocked this player, so the button unblocks (blockorunblock 1).
                            final int blockorunblock = obj.getString("blocked").equals("1") ? 1 : 0;
                            TextView block = findViewById(R.id.block);
                            block.setText(blockorunblock == 1 ? "Unblock" : "Block");
                            // The listener keeps this load's blockorunblock; the next reload sets
                            // a new listener with the fresh value, which replaces this one.
                            block.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playclickbtnsound(O_ProfileActivity.this);
                                    addfriend_or_blockthisuser("block", universalprogressdialog(O_ProfileActivity.this), otheruserid, getCustomerid(O_ProfileActivity.this), blockorunblock);
                                }
                            });
                        } catch (Exception e) {
                            // Reached on an unparsable reply, a missing field, an empty array or
                            // an empty name. Views set before the failing step keep their new
                            // values, and the dialog was already dismissed above.
                            Toast.makeText(O_ProfileActivity.this, "not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(O_ProfileActivity.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Customerid is the player being viewed and Viewerid is me; both are sent as form
                // fields.
                params.put("Customerid", otheruserid);
                params.put("Viewerid", getCustomerid(O_ProfileActivity.this));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * friendship "0": none, "1": friends, "2": I asked, "3": the player asked me (accept or reject).
     */
    private void showfriendship(String friendship) {
        // Label and key are chosen together. Any value other than "1", "2" or "3", including an
        // empty one, falls through to Add friend with the key sendrequest.
        TextView button = findViewById(R.id.friendship);
        final String key;
        if (friendship.equals("1")) {
            button.setText("Unfriend");
            key = "unfriend";
        } else if (friendship.equals("2")) {
            button.setText("Cancel request");
            key = "cancelrequest";
        } else if (friendship.equals("3")) {
            button.setText("Accept request");
            key = "accept";
        } else {
            button.setText("Add friend");
            key = "sendrequest";
        }
        // Reject is visible only when the player asked me. Its listener is set in every case, but
        // a view that is gone receives no taps.
        findViewById(R.id.reject).setVisibility(friendship.equals("3") ? View.VISIBLE : View.GONE);
        findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(O_ProfileActivity.this);
                // Outside the block button, blockorunblock is always sent as 0.
                addfriend_or_blockthisuser("reject", universalprogressdialog(O_ProfileActivity.this), otheruserid, getCustomerid(O_ProfileActivity.this), 0);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(O_ProfileActivity.this);
                addfriend_or_blockthisuser(key, universalprogressdialog(O_ProfileActivity.this), otheruserid, getCustomerid(O_ProfileActivity.this), 0);
            }
        });
    }

    /**
     * key "block" goes to blockuser, every other key to friendshipaction. The reply is shown and
     * the profile reloads with the same dialog.
     */
    private void addfriend_or_blockthisuser(final String key, final ProgressDialog pd, final String otheruserid, final String mycustomerid, final int blockorunblock) {
        // The endpoint follows the key: only "block" goes to blockuser. The block button sends
        // that key for both block and unblock, and blockorunblock tells the two apart.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                key.equals("block") ? blockuser : friendshipaction,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply text is treated as success: it is shown, and the profile
                        // reloads with the same dialog, which the reload then dismisses.
                        Toast.makeText(O_ProfileActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                        loadotherprofile(pd);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(O_ProfileActivity.this, "Error:" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("otheruserid", otheruserid);
                params.put("mycustomerid", mycustomerid);
                // Sent as the text "0" or "1"; friendship keys always carry "0".
                params.put("blockorunblock", "" + blockorunblock);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
