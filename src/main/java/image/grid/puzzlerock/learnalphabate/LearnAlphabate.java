/*
 * Shows a grid of pictures with letters, fetched from a server for a category or search text. A
 * radio button change or a search text change starts FetchAlphabateTask, which posts the query and
 * reads the response body. That task then hands the body to AlphabateParseTask, which builds
 * AlphabateItem objects from a JSON array. AlphabateAdapter binds them to the grid. Tapping a cell
 * compares its letter with the next expected letter from R.array.system, and every tap plays a
 * beep.
 */
package image.grid.puzzlerock.learnalphabate;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.FormEncoder;
import image.grid.puzzlerock.HttpHelper;
import image.grid.puzzlerock.LoadingDialog;
import image.grid.puzzlerock.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearnAlphabate extends AppCompatActivity {
    String fetchUrl = "http://puzzle-server.example/puzzle/learnalphabate/post/fetch.php";

    /**
     * One dialog serves every fetch: each task shows it before its request and dismisses it once
     * the request is done.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_alphabate);

        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);

        AppLovinSdk.initializeSdk(this);
        AppLovinAdView adView = findViewById(R.id.applovinBannerad);
        adView.loadNextAd();

        SearchView searchView = findViewById(R.id.sv);
        final GridView gridView = (GridView)findViewById(R.id.lv);

        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radioGroup);
        final RadioButton natureButton = (RadioButton) findViewById(R.id.Nature);
        final RadioButton animalButton = (RadioButton) findViewById(R.id.Animal);
        final RadioButton babyButton = (RadioButton) findViewById(R.id.Baby);

        // The button is checked before the listener is attached, so this line starts no fetch.
        natureButton.setChecked(true);

        // A RadioGroup keeps one button checked, so each change starts a single fetch for that
        // category.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (animalButton.isChecked()) {

                    new FetchAlphabateTask(LearnAlphabate.this, fetchUrl, "Animal", gridView, loadingDialog).execute();

                }
                if (natureButton.isChecked()) {
                    new FetchAlphabateTask(LearnAlphabate.this, fetchUrl, "Nature", gridView, loadingDialog).execute();
                }
                if (babyButton.isChecked()) {
                    new FetchAlphabateTask(LearnAlphabate.this, fetchUrl, "Baby", gridView, loadingDialog).execute();
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new FetchAlphabateTask(LearnAlphabate.this, fetchUrl, query, gridView, loadingDialog).execute();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change, down to a single keystroke, starts a separate fetch, and each
                // completed one replaces the grid's contents.
                new FetchAlphabateTask(LearnAlphabate.this, fetchUrl, newText, gridView, loadingDialog).execute();
                return false;
            }
        });

        // Setting the text fires onQueryTextChange even with submit false, which starts the first
        // fetch, for "Nature".
        searchView.setQuery("Nature", false);
    }

    public class FetchAlphabateTask extends AsyncTask<Void, Void, String>{

        Context context;
        String url, query;
        GridView gridView;
        LoadingDialog loadingDialog;

        public FetchAlphabateTask(Context context, String url, String query, GridView gridView, LoadingDialog loadingDialog, ImageView... imageView) {
            this.context = context;
            this.url = url;
            this.query = query;
            this.gridView = gridView;
            this.loadingDialog = loadingDialog;
        }

        private String postRequest()
        {
            // A null connection yields a null result, which onPostExecute treats as nothing to
            // show.
            HttpURLConnection con = HttpHelper.openConnection(url);
            if(con == null) return null;

            try {
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
                // The query is form-encoded into the request body, and the writer is closed before
                // getResponseCode so the body is sent first.
                FormEncoder fe = new FormEncoder(query);
                String data = fe.encode();
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                int resopnseCode = con.getResponseCode();

                // For a status other than 200, the code itself is returned as text. For example,
                // "404" passes the null check in onPostExecute, fails in new JSONArray, and ends
                // in the "Unable to Parse" toast.
                if(resopnseCode == HttpURLConnection.HTTP_OK){
                    InputStream is = con.getInputStream();
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
                    StringBuffer result = new StringBuffer();
                    String line = "";

                    // readLine drops line breaks, so one "\n" is added back after each line.
                    while ((line = bufferReader.readLine()) != null){
                        result.append(line + "\n");
                    }
                    bufferReader.close();

                    return result.toString();
                }else {
                    return String.valueOf(resopnseCode);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return postRequest();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The grid is cleared before the check, so a failed or filtered response leaves it
            // empty.
            loadingDialog.dismiss();
            gridView.setAdapter(null);
            // A body is skipped if it contains the text "null" anywhere, as with a JSON null
            // value.
            if(result != null && !result.contains("null")){
                new AlphabateParseTask(context, result, gridView).execute();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The context is cast to FragmentActivity to get its fragment manager, so a task needs
            // an activity of that kind.
            loadingDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "Loading...");
        }
    }

    public class AlphabateParseTask extends AsyncTask<Void, Void, Integer> {

        Context context;
        String json;
        GridView gridView;
        /**
         * Filled on the background thread and handed to the adapter only after a successful parse.
         */
        ArrayList<AlphabateItem> alphabates = new ArrayList<>();

        public AlphabateParseTask(Context context, String json, GridView gridView) {
            this.context = context;
            this.json = json;
            this.gridView = gridView;
        }

        /**
         * Returns 1 when the whole array parses and 0 on any JSONException. Items added before a
         * failure stay in the list but are not shown.
         */
        private int parseJson() {

            try {
                JSONArray jsonArray = new JSONArray(json);
                alphabates.clear();

                // Each element must have "id", "image" and "letter". A missing key or an element
                // that is not an object throws and gives 0.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    int id = obj.getInt("id");
                    String url = obj.getString("image");
                    String letter = obj.getString("letter");

                    AlphabateItem item = new AlphabateItem();
                    item.setId(id);
                    item.setImage(url);
                    item.setLetter(letter);

                    alphabates.add(item);
                }

                return 1;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return parseJson();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == 1) {
                AlphabateAdapter adapter = new AlphabateAdapter(context, alphabates);
                gridView.setAdapter(adapter);
            } else {
                Toast.makeText(context, "Unable to Parse", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    public class AlphabateAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        private String imageUrl;
        /**
         * The index belongs to each adapter, so each new search starts again at the first expected
         * letter.
         */
        private int selectedIndex;
        private MediaPlayer player;

        ArrayList<AlphabateItem> alphabates;

        public AlphabateAdapter(Context context, ArrayList<AlphabateItem> alphabates) {
            imageUrl = "";
            selectedIndex = 0;

            this.context = context;
            this.alphabates = alphabates;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return alphabates.size();
        }

        @Override
        public Object getItem(int position) {
            return alphabates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the server's "id" field.
            return alphabates.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so the click listener and texts below are set again on
            // every bind.
            convertView = (convertView == null) ? inflater.inflate(R.layout.learnalphabaetitem, parent, false) : convertView;

            final ImageView imageView = convertView.findViewById(R.id.img);
            final TextView titleView = convertView.findViewById(R.id.textview);

            //media
            if (player != null) player.release();
            // This player replaces the one from the previous bind, which is released first.
            player = MediaPlayer.create(context, R.raw.beep);
            // player is a single field that each getView call replaces, releasing the one before. A
            // click plays whichever player the most recently bound cell created.
            player.setLooping(false); // Set looping

            // The server sends the image path relative to this base address.
            imageUrl = "http://puzzle-server.example/puzzle/learnalphabate/post/" + alphabates.get(position).getImage();
            RequestBuilder request = Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
            request.thumbnail(0.1f);
            request.into(imageView);
            titleView.setText(alphabates.get(position).getLetter());

            // Shows the letter when the tapped item matches the expected one
            convertView.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {

                    // selectedIndex is shared by all cells. It starts at 0 and moves on to the next
                    // letter of R.array.system after each match, and back to the first after the last.
                    String expectedLetter = String.valueOf(getResources().getStringArray(R.array.system)[selectedIndex]);
                    String tappedLetter = titleView.getText().toString();
                    if(expectedLetter.equals(tappedLetter)) {
                        // After a match the index moves on by one, wrapping after the last entry.
                        // With 26 entries, index 25 goes back to 0.
                        selectedIndex = (selectedIndex + 1) % getResources().getStringArray(R.array.system).length;
                        Toast.makeText(context, "" + expectedLetter, Toast.LENGTH_SHORT).show();

                    }


                    // The beep plays on every tap, matched or not.
                    player.start();

                }
            });

            return convertView;
        }
    }
}
