/*
 * Admin screen that lists users fetched from a server, either bots or all users depending on the
 * botornot extra, and lets the admin add a bot or send puzzle challenges. loadbots posts the
 * filter and customer id, parses the JSON array into modalparents and gives that same list to a
 * fresh BotsListAdapter. Sorting, send-to-all and the adapter all work on that one list. Adding a
 * bot runs from an image picker through onActivityResult and a form dialog to uploadthisimage,
 * which reloads the list when the server answers. Challenges come from a row's button through the
 * sendchallenge interface or from send-to-all, and both pick a random level and library image.
 */
package image.grid.puzzlerock.admin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.imageview.ShapeableImageView;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.helper.VolleySingleton;
import image.grid.puzzlerock.library.LibraryDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class BotsActivity extends BaseActivity implements BotsListAdapter.sendchallenge {
    private RecyclerView recyclerView;
    private BotsListAdapter adapter;
    /**
     * Gender chosen in the new-bot dialog. It is shared by the radio listener, the save check and
     * the request body built in uploadthisimage.
     */
    String gender = "";
    /**
     * Request code that ties the image picker's result back to onActivityResult.
     */
    int addnewbot = 156;
    private Bitmap PostPic;
    /**
     * Filter sent to the server. A value of "1" titles the screen as the admin's bots, and any
     * other value titles it as all users.
     */
    private String botornot = "0";
    /**
     * The one list owned by the activity. loadbots refills it in place, and the adapter, the
     * sorter and the send-to-all loop all read it.
     */
    ArrayList<botsmodal> modalparents = new ArrayList<>();
    /**
     * Counts sort presses. Odd counts sort by last activity and even counts sort by id.
     */
    int sortclicks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bots);
        recyclerView = findViewById(R.id.main_recyclervie);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SwipeRefreshLayout swipeLayout = findViewById(R.id.swiperefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull reloads the list with a new progress dialog.
                loadbots(universalprogressdialog(BotsActivity.this), botornot);
                // The spinner is cleared after a fixed two seconds, whether or not the request has
                // returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        findViewById(R.id.addnew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back to onActivityResult under the addnewbot code.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), addnewbot);
            }
        });

        findViewById(R.id.sendtoall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one challenge request per listed user, each with its own random level from
                // 1 to 4 and its own random library image. With 30 users, 30 requests are queued
                // at once.
                for (int i = 0; i < modalparents.size(); i++) {
                    Random rnd = new Random();
                    int level = rnd.nextInt(4) + 1;
                    LibraryDB libraryDB = new LibraryDB(BotsActivity.this);
                    sendchallenge("" + modalparents.get(i).getId(), libraryDB.randomimage(), level);
                }
            }
        });

        // The launching intent's extra replaces the default filter before the first load.
        botornot = getIntent().getStringExtra("botornot");
        if (botornot.equalsIgnoreCase("1")) {
            ((TextView) findViewById(R.id.title)).setText("My Bots");
        } else {
            ((TextView) findViewById(R.id.title)).setText("All users");
        }
        // First load at startup. The list stays empty until this response is parsed.
        loadbots(universalprogressdialog(BotsActivity.this), botornot);


        findViewById(R.id.btnshuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortclicks++;
                // The first press makes the count 1, so the first sort is by recent activity and
                // the second press sorts by id.
                if (sortclicks % 2 == 0) {
                    Toast.makeText(BotsActivity.this, "Order by Recently registered", Toast.LENGTH_SHORT).show();
                    Collections.sort(modalparents, new Comparator<botsmodal>() {
                        @Override
                        public int compare(botsmodal o1, botsmodal o2) {
                            // Descending id, so the highest id comes first.
                            return o2.getId() - o1.getId();
                        }
                    });
                } else {
                    Toast.makeText(BotsActivity.this, "Order by recently active", Toast.LENGTH_SHORT).show();
                    Collections.sort(modalparents, new Comparator<botsmodal>() {
                        @Override
                        public int compare(botsmodal o1, botsmodal o2) {
                            // Compares the last_active strings in reverse text order, so the
                            // latest comes first only when the timestamps sort correctly as text.
                            return o2.getLast_active().compareTo(o1.getLast_active());
                        }
                    });
                }

                // Sorting mutates the same list instance the adapter was built with, so a data-set
                // notification is enough. The adapter is assigned only once a load has parsed; before
                // that there is nothing to notify.
                if (adapter != null) adapter.notifyDataSetChanged();


            }
        });

    }

    /**
     * Fetches the user list. The given dialog is dismissed on both success and failure, and a
     * failed request leaves the current list and adapter as they are.
     */
    private void loadbots(ProgressDialog pd, String botornot) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loadbots,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clears the dialog's gender field. The gender declared inside the loop
                        // below is a separate local and does not touch this field.
                        gender = "";
                        pd.dismiss();
                        // An empty body shows the not-found view here. The JSONArray parse below
                        // then throws, and the catch sets the same views again.
                        if (response.trim().isEmpty()) {
                            findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The list is cleared only after the body parses as an array, so a
                            // body that is not an array keeps the old rows in memory.
                            modalparents.clear();
                            Toast.makeText(BotsActivity.this, "Total bots: " + jsonArray.length(), Toast.LENGTH_SHORT).show();
                            int male = 0, female = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                botsmodal parentsmodel = new botsmodal();

                                int id = jsonObject.getInt("id");
                                String name = jsonObject.getString("name");
                                String profilepic = jsonObject.getString("profilepic");
                                int showonline = jsonObject.getInt("showonline");
                                String bot = jsonObject.getString("bot");
                                String last_active = jsonObject.getString("last_active");
                                String registered = jsonObject.getString("created");
                                String gender = jsonObject.getString("gender");

                                // Any gender other than male, including an empty one, is counted
                                // as female. For 3 male rows and 2 others, the title reads "Male:
                                // 3, Female: 2" and replaces the earlier title.
                                if (gender.trim().equalsIgnoreCase("male")) {
                                    male = male + 1;
                                } else {
                                    female = female + 1;
                                }


                                parentsmodel.setId(id);
                                parentsmodel.setName(name);
                                parentsmodel.setProfilepic(profilepic);
                                parentsmodel.setLast_active(last_active);
                                parentsmodel.setRegistered(registered);


                                // A blank profilepic marks the row so the adapter shows the
                                // bundled placeholder image instead of a server URL.
                                if (profilepic.trim().isEmpty()) {
                                    parentsmodel.setNodp(true);
                                } else {
                                    parentsmodel.setNodp(false);
                                }

                                // showonline 0 maps to a public profile. Any other value, such as
                                // 1, maps to private.
                                if (showonline == 0) {
                                    parentsmodel.setPrivateprofile(false);
                                } else {
                                    parentsmodel.setPrivateprofile(true);
                                }


                                modalparents.add(parentsmodel);
                            }

                            ((TextView) findViewById(R.id.title)).setText("Male: " + male + ", Female: " + female);

                            // A new adapter is built on every successful load. It holds
                            // modalparents itself, so later sorts only need notifyDataSetChanged.
                            adapter = new BotsListAdapter(BotsActivity.this, modalparents);
                            recyclerView.setAdapter(adapter);
                            findViewById(R.id.notfound).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        } catch (Exception ex) {
                            // Any missing key or malformed element aborts the whole parse and
                            // hides the list.
                            findViewById(R.id.notfound).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BotsActivity.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("botornot", botornot);
                // The customer id is sent along with the filter on every load.
                map.put("c_id", getCustomerid(BotsActivity.this));

                return map;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        // Only a successful pick under the add-bot code opens the form. A cancelled pick does
        // nothing.
        if (requestcode == addnewbot && resultcode == RESULT_OK && intent != null) {
            Uri uri = intent.getData();
            try {
                // Decodes the full picked image into PostPic. If reading it throws IOException,
                // the stack trace is printed and no dialog is shown.
                PostPic = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                final Dialog dialog = new Dialog(BotsActivity.this);
                dialog.setContentView(R.layout.newbot);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog is not cancelable, so it closes only through cancel or a valid save.
                dialog.setCancelable(false);
                dialog.findViewById(R.id.canel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Cancelling still reloads the list.
                        loadbots(universalprogressdialog(BotsActivity.this), botornot);
                    }
                });

                // Each new dialog starts with no gender chosen.
                gender = "";
                final RadioGroup rgroup = dialog.findViewById(R.id.rgroup);
                final RadioButton male = dialog.findViewById(R.id.male);
                final RadioButton female = dialog.findViewById(R.id.female);

                // Records the choice by checking which button is checked, rather than reading
                // checkedId.
                rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        if (male.isChecked()) {
                            gender = "Male";
                        } else if (female.isChecked()) {
                            gender = "Female";
                        }

                    }
                });

                ShapeableImageView playerdp = dialog.findViewById(R.id.playerdp);
                final TextView name = dialog.findViewById(R.id.name);

                dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save checks name, picture and gender in that order. It stops at the
                        // first one missing with a toast and keeps the dialog open.
                        String nam = name.getText().toString();
                        if (nam.trim().isEmpty()) {
                            Toast.makeText(BotsActivity.this, "Enter name", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (PostPic == null) {
                            Toast.makeText(BotsActivity.this, "Please select profile picture", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // gender is the activity field set by the radio group. It stays empty
                        // until a button is checked, because the dialog and loadbots reset it.
                        if (gender.trim().isEmpty()) {
                            Toast.makeText(BotsActivity.this, "Please select gender", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        dialog.dismiss();

                        // The picture is compressed and Base64-encoded before the request is
                        // built.
                        uploadthisimage(universalprogressdialog(BotsActivity.this), convertdpToString(PostPic), nam, botornot);
                    }
                });

                dialog.show();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Registers a new bot. It builds a file name, posts the encoded picture with the name and
     * gender, and reloads the list on success.
     */
    private void uploadthisimage(ProgressDialog pd, final String postimage, final String name, final String botornot) {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        Random rand = new Random();
        // n lies in 10 to 998. With n = 57, the file name is b57 followed by the 12 digits of the
        // yyMMddHHmmss timestamp.
        int n = rand.nextInt(989) + 10;
        String currentDate = df.format(c.getTime());
        final String profilepic = "b" + n + currentDate;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, addnewbots,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pd.dismiss();
                        // Shows the server's raw reply, then reloads so the new bot appears in the
                        // list.
                        Toast.makeText(BotsActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                        loadbots(universalprogressdialog(BotsActivity.this), botornot);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pd.dismiss();
                Toast.makeText(BotsActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Gender is read from the activity field rather than passed in as a parameter.
                map.put("gender", gender);
                map.put("postimage", postimage);
                map.put("filename", profilepic);
                map.put("name", name);

                return map;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Compresses to JPEG at quality 50, then encodes with Base64 DEFAULT flags, which insert a
     * line break every 76 characters.
     */
    private String convertdpToString(Bitmap uploadImageviewPic) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        uploadImageviewPic.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] bytedp = byteArrayOutputStream.toByteArray();
        String encodedimage = Base64.encodeToString(bytedp, Base64.DEFAULT);
        return encodedimage;
    }

    /**
     * Called by the adapter's challenge button with the row's id. It picks a random level from 1
     * to 4 and a random library image, the same way the send-to-all loop does.
     */
    @Override
    public void sendchallenge(String id) {


        Random rnd = new Random();
        int level = rnd.nextInt(4) + 1;
        LibraryDB libraryDB = new LibraryDB(BotsActivity.this);
        sendchallenge("" + id, libraryDB.randomimage(), level);
    }

    /**
     * Posts one challenge for playerid. The reply or error is only shown as a toast.
     */
    private void sendchallenge(final String playerid, final String imagename, final int Level) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sendchallengefromadmin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(BotsActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(BotsActivity.this, "Error" + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("playernamefirstletter", "*");
                map.put("playerid", playerid);
                map.put("level", "" + Level);

                // Puzzle grid size for the level; unknown levels use 2x2
                int col = 2, row = 2;

                // Maps the level to a grid, for example level 3 gives 2 columns and 4 rows. The
                // callers here pass only levels 1 to 4, so only the 2-column grids from 2x2 to 2x5
                // are sent.
                switch (Level) {
                    case 1:
                        col = 2;
                        row = 2;
                        break;
                    case 2:
                        col = 2;
                        row = 3;
                        break;
                    case 3:
                        col = 2;
                        row = 4;
                        break;
                    case 4:
                        col = 2;
                        row = 5;
                        break;
                    case 5:
                        col = 3;
                        row = 3;
                        break;
                    case 6:
                        col = 3;
                        row = 4;
                        break;
                    case 7:
                        col = 3;
                        row = 5;
                        break;
                    case 8:
                        col = 4;
                        row = 4;
                        break;
                    case 9:
                        col = 4;
                        row = 5;
                        break;
                    case 10:
                        col = 5;
                        row = 5;
                        break;
                }


                map.put("columns", "" + col);
                map.put("row", "" + row);
                // The image path is libraryimagespath plus the image name plus ".jpg".
                map.put("imagepath", libraryimagespath + imagename + ".jpg");
                map.put("imagename", imagename);
                map.put("libraryorcustom", "0");
                return map;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


}
