/*
 * Shows the signed-in player's own profile and lets them replace its picture. On create,
 * loadprofile posts the player's id as both Customerid and Viewerid, then fills in the name, a
 * player id and the picture from the first JSON object in the reply. A picked image goes from
 * onActivityResult through convertdpToString into uploaddp, which chains back into loadprofile.
 * One progress dialog is shared along that whole chain, and only the last request to finish
 * dismisses it.
 */
package image.grid.puzzlerock.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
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
import image.grid.puzzlerock.friends.FriendsActivity;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.profile.manageblock.BlockList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * My profile screen: name, player id and picture from loadprofile. The picture can be replaced by
 * one picked from the device (uploaddp), and it opens my friends and my block list.
 */
public class S_ProfileActivity extends BaseActivity {
    /**
     * Request code for the image chooser; onActivityResult acts only on results that carry this
     * code.
     */
    private final int pickdp = 157;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_profile);

        // Opens a chooser for any image type with ACTION_GET_CONTENT; the pick returns
        // asynchronously to onActivityResult rather than to this listener.
        findViewById(R.id.changedp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(S_ProfileActivity.this);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickdp);
            }
        });
        findViewById(R.id.myfriends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(S_ProfileActivity.this);
                Intent intent = new Intent(S_ProfileActivity.this, FriendsActivity.class);
                // The flag is passed as the string "true", not as a boolean extra.
                intent.putExtra("myfriends", "true");
                startActivity(intent);
            }
        });
        findViewById(R.id.blocklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickbtnsound(S_ProfileActivity.this);
                startActivity(new Intent(S_ProfileActivity.this, BlockList.class));
            }
        });

        // The dialog is created here but not dismissed here: loadprofile's success or error
        // listener closes it.
        loadprofile(universalprogressdialog(this));
    }

    private void loadprofile(final ProgressDialog pd) {
        // The loadprofile and dppath URLs are not declared in this class, so they come from
        // BaseActivity.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadprofile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissing before parsing means the dialog closes even when the reply
                        // cannot be read and the catch below runs.
                        pd.dismiss();
                        try {
                            // Only the first element is used; an empty array throws and ends in
                            // the "not found" toast.
                            JSONObject obj = new JSONArray(response).getJSONObject(0);
                            String name = obj.getString("name");
                            String profilepic = obj.getString("profilepic");
                            ((TextView) findViewById(R.id.name)).setText(name);
                            ((TextView) findViewById(R.id.playerid)).setText(name.substring(0, 1).toUpperCase() + obj.getInt("id"));
                            ImageView dp = findViewById(R.id.dp);
                            // A blank or whitespace-only picture name falls back to the bundled
                            // default drawable.
                            if (profilepic.trim().isEmpty()) {
                                Glide.with(S_ProfileActivity.this).load(R.drawable.profff).diskCacheStrategy(DiskCacheStrategy.ALL).into(dp);
                            } else {
                                // The server sends only a file name; the URL is dppath + name +
                                // ".jpg". Glide caches by URL, so a new file name from uploaddp
                                // means a new cache entry.
                                Glide.with(S_ProfileActivity.this).load(dppath + profilepic + ".jpg").diskCacheStrategy(DiskCacheStrategy.ALL).into(dp);
                            }
                        } catch (Exception e) {
                            Toast.makeText(S_ProfileActivity.this, "not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(S_ProfileActivity.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both ids are the signed-in player's, which asks for the player's own profile as
                // seen by the player.
                params.put("Customerid", getCustomerid(S_ProfileActivity.this));
                params.put("Viewerid", getCustomerid(S_ProfileActivity.this));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a missing result intent is ignored without
        // a message.
        if (requestCode == pickdp && resultCode == RESULT_OK && data != null) {
            try {
                // Decodes the full picked image into memory; if the content cannot be read, the
                // IOException is reported as "Image not found".
                Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // This dialog stays up through the upload and the reload that follows it, because
                // uploaddp hands it on to loadprofile.
                uploaddp(universalprogressdialog(this), convertdpToString(picked));
            } catch (IOException e) {
                Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the picture under a new file name, so the new picture is not taken from an old cache.
     */
    private void uploaddp(final ProgressDialog pd, final String postimage) {
        // The file name is "p", then the customer id, then a 12-digit timestamp (two-digit year,
        // month, day, hour, minute, second). Two uploads in the same second get the same name.
        final String filename = "p" + getCustomerid(this) + new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, uploaddp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server's reply text is shown exactly as it arrives. The dialog is
                        // not dismissed here; the reload below dismisses it when it finishes.
                        Toast.makeText(S_ProfileActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                        loadprofile(pd);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(S_ProfileActivity.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The picture travels as a Base64 form field, not as a multipart body.
                params.put("postimage", postimage);
                params.put("filename", filename);
                params.put("c_id", getCustomerid(S_ProfileActivity.this));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private String convertdpToString(Bitmap picture) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 50 keeps the form field small. Base64.DEFAULT inserts line breaks into
        // the encoded text.
        picture.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
}
