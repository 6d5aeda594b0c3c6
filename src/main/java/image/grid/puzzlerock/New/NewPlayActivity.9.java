package image.grid.puzzlerock.New;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import image.grid.puzzlerock.Chronometer;
import image.grid.puzzlerock.FormEncoder;
import image.grid.puzzlerock.HttpHelper;
import image.grid.puzzlerock.LibraryItem;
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
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPlayActivity extends AppCompatActivity  {
    String fetchUrl="http://puzzle-library.example/puzzle/library/fetch.php";
    int selectedIndex;
    static int pickRequestCode1=1;
    private static ProgressDialog progressDialog;
    /**
     * CutImageTask fills only piece0Drawable to piece3Drawable, in quarter order.
     */
    private static BitmapDrawable piece0Drawable;
    private static BitmapDrawable piece1Drawable;
    private static BitmapDrawable piece2Drawable;
    private static BitmapDrawable piece3Drawable;
    private static BitmapDrawable piece4Drawable;
    private static BitmapDrawable piece5Drawable;
    private static BitmapDrawable piece6Drawable;
    private static BitmapDrawable piece7Drawable;
    private static BitmapDrawable piece8Drawable;
    private static BitmapDrawable piece9Drawable;
    private static BitmapDrawable piece10Drawable;
    private static BitmapDrawable piece11Drawable;
    private static BitmapDrawable piece12Drawable;
    private static BitmapDrawable piece13Drawable;
    private static BitmapDrawable piece14Drawable;
    private static BitmapDrawable piece15Drawable;
    private static BitmapDrawable piece16Drawable;
    private static BitmapDrawable piece17Drawable;
    private static BitmapDrawable piece18Drawable;
    private static BitmapDrawable piece19Drawable;
    private static BitmapDrawable piece20Drawable;
    private static BitmapDrawable piece21Drawable;
    private static BitmapDrawable piece22Drawable;
    private static BitmapDrawable piece23Drawable;
    private static BitmapDrawable piece24Drawable;
    private static BitmapDrawable piece25Drawable;
    private static int rowCount2=3;
    private static int columnCount2=3;
    /**
     * This must stay equal to rowCount2 * columnCount2. The defaults describe a 3x3 board of 9
     * tiles until a size is picked.
     */
    private static int totalTiles = 3 * 3;
    public static int moveCount;
    public static TextView moveCountView;
    private int imageWidth,imageHeight;
    private static Float aspectRatio;
    public static Chronometer gameTimer;
    /**
     * This is written by ImageDownloadTask on a background thread and then read by the cutting
     * tasks. It is static, so the last download wins for every task.
     */
    public static Bitmap sourceImage;
    private static RelativeLayout loadingLayout;
    private static RadioButton radio2x3,radio2x2,radio2x4,radio2x5,radio3x3,radio3x4,radio3x5,radio4x4,radio4x5,radio5x5;

    private Bitmap[] pieces2;
    private Bitmap[] pieces;
    private Bitmap[] extraPieces;
    private Dialog cutDialog;

    private class CutImageTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // onPreExecute runs on the UI thread, so the grid is set up and shuffled before the
            // background cut starts.
            setupGrid();
            initCellSize();
            shuffleTiles();
        }
        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap resizedBitmap = NewPlayActivity.sourceImage;
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap,
                    NewPlayActivity.sourceImage.getWidth(),
                    NewPlayActivity.sourceImage.getHeight(),
                    true);
            // Cut the image into four quarters
            pieces2 = new Bitmap[4];
            // The four quarters are numbered row by row: 0 top-left, 1 top-right, 2 bottom-left, 3
            // bottom-right. Each quarter is width/2 by height/2 with integer division, so an odd
            // size drops the last column or row. For example, 801x601 gives four 400x300 pieces
            // covering only 800x600.
            pieces2[0] = Bitmap.createBitmap(resizedBitmap,
                    0, 0,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);
            pieces2[1] = Bitmap.createBitmap(resizedBitmap,
                    NewPlayActivity.sourceImage.getWidth() / 2, 0,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);
            pieces2[2] = Bitmap.createBitmap(resizedBitmap,
                    0, NewPlayActivity.sourceImage.getHeight() / 2,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);
            pieces2[3] = Bitmap.createBitmap(resizedBitmap,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2,
                    NewPlayActivity.sourceImage.getWidth() / 2, NewPlayActivity.sourceImage.getHeight() / 2);

            piece0Drawable = new BitmapDrawable(getResources(), pieces2[0]);
            piece1Drawable = new BitmapDrawable(getResources(), pieces2[1]);
            piece2Drawable = new BitmapDrawable(getResources(), pieces2[2]);
            piece3Drawable = new BitmapDrawable(getResources(), pieces2[3]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // This is height over width. For example, 600 / 800 gives 0.75.
            aspectRatio = (float) imageHeight / (float) imageWidth;
            // The pieces are passed back through the drawable fields, not the result.
            // onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Dismiss the progress dialog
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            populateGrid(NewPlayActivity.this.getApplicationContext());
            // The base is set to the current elapsed time, so the timer shows zero when the pieces
            // first appear.
            gameTimer.setBase(SystemClock.elapsedRealtime()-(0));
            gameTimer.start();
        }
    }

    public class LibraryParseTask extends AsyncTask<Void, Void, Integer> {
        Context context;
        String json;
        GridView gridView;
        ArrayList<LibraryItem> items = new ArrayList<>();

        public LibraryParseTask(Context context, String json, GridView gridView) {
            this.context = context;
            this.json = json;
            this.gridView = gridView;
        }

        private int parseJson() {
            try {
                JSONArray mJsonArray = new JSONArray(json);
                // Clearing first keeps a repeated parse from appending duplicates. Every element
                // must have an int "id" and a string "library". One bad element throws and fails
                // the whole parse, so no partial list is shown.
                items.clear();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject jsonObject = mJsonArray.getJSONObject(i);
                    int id = jsonObject.getInt("id");
                    String library = jsonObject.getString("library");
                    LibraryItem item = new LibraryItem();
                    item.setId(id);
                    item.setLibrary(library);
                    items.add(item);
                }
                // 1 means success and 0 means a JSON failure; onPostExecute tests for exactly 1.
                // An empty array still returns 1 and gives an empty grid.
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... params) {
            return parseJson();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                LibraryAdapter adapter = new LibraryAdapter(context, items);
                gridView.setAdapter(adapter);
            } else {
                Toast.makeText(context, "Unable to Parse", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class LibraryFetchTask extends AsyncTask<Void, Void, String> {
        Context context;
        String url, body;
        GridView gridView;
        LoadingDialog dialog;

        public LibraryFetchTask(Context context, String url, String body, GridView gridView, LoadingDialog dialog, ImageView... imageViews) {
            this.context = context;
            this.url = url;
            this.body = body;
            this.gridView = gridView;
            this.dialog = dialog;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
             // The cast requires the context to be a FragmentActivity, or this throws
             // ClassCastException before the request starts.
             dialog.showLoading(((FragmentActivity) context).getSupportFragmentManager(),"Loading...");

        }

        @Override
        protected String doInBackground(Void... params) {
            return (postRequest());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.hideLoading();
            // The old adapter is cleared before the result is checked, so a failed or skipped
            // fetch leaves the grid empty rather than showing stale items.
            gridView.setAdapter(null);
            // A non-200 reply arrives here as its status code, such as "404". That does not
            // contain "null", so it goes to the parser, fails there and shows the "Unable to
            // Parse" toast. Any reply containing the text null anywhere, even inside a library
            // name, is dropped without a toast.
            if (s != null && !s.contains("null")) {
                new LibraryParseTask(context, s, gridView).execute();
            }
        }


        private String postRequest() {
            HttpURLConnection conn = HttpHelper.createConnection(url);

            if (conn == null) {
                return null;
            }
            try {
                // The body is written and the stream is closed before getResponseCode, because
                // asking for the code sends the request.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
                String bookRequestString = new FormEncoder(body).encode();
                writer.write(bookRequestString);
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuffer response = new StringBuffer();
                    // A '\n' is added after every line, so a non-empty reply always ends with a
                    // newline.
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                        response.append('\n');
                    }
                    return (response.toString());
                } else {
                    // The status is returned as its decimal text, for example "500", and not as
                    // null. onPostExecute therefore cannot tell it apart from a body by its null
                    // check.
                    return (String.valueOf(responseCode));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    public class LibraryAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<LibraryItem> items;
        private String currentUrl = "";
        private LoadingDialog uploadDialog;

        public LibraryAdapter(Context context, ArrayList<LibraryItem> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the library id from the JSON, not the position.
            return items.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated layout. Only the image and the click listener are
            // rebound.
            if(convertView ==null){
                convertView = inflater.inflate(R.layout.libraryitem, parent, false);
            }
            ImageView imageView= (ImageView) convertView.findViewById(R.id.img);
            // currentUrl is a single field shared by all rows and is overwritten on every bind.
            // The click handler rebuilds the address from its own position instead.
            currentUrl = "http://puzzle-library.example/puzzle/library/post/" + items.get(position).getLibrary();
            // Glide caches both the source and the transformed images on disk, so rebinding a
            // recycled row does not download again.
            RequestBuilder r = Glide.with(this.context).load(currentUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
            r.thumbnail(0.1f);
            r.into(imageView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   currentUrl = items.get(position).getLibrary();
                    currentUrl = "http://puzzle-library.example/puzzle/library/post/" + currentUrl;
                    // Each click creates a new dialog. The download task hides it when the image
                    // arrives.
                    uploadDialog = new LoadingDialog();
                    uploadDialog.showLoading(getSupportFragmentManager(), "uploading...");
                    new ImageDownloadTask().execute(currentUrl);
                }
            });
            return convertView;

        }
        class ImageDownloadTask extends AsyncTask<String, Long, Boolean> {
            @Override
            protected Boolean doInBackground(String... objects) {
                try {
                    URL url = new URL(objects[0]);
                    URLConnection conn = url.openConnection();
                    // decodeStream returns null when the data cannot be decoded, so this can
                    // report true while sourceImage is null. The sourceImage null checks in
                    // onPostExecute then skip cutting for every grid size.
                    sourceImage = BitmapFactory.decodeStream(conn.getInputStream());
                    return true;
                } catch (Exception e) {
                    // On failure the task returns false, and onPostExecute then leaves both
                    // dialogs as they are.
                    Log.e("ContentValues", e.toString());
                    return false;

                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (success) {
                    uploadDialog.hideLoading();
                    // Each size is checked with its own if, not else-if. The saved "Howmanycut"
                    // value names the chosen size, and mode 0 is MODE_PRIVATE.
                    if (radio2x2.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x2");
                        editor.apply();
                        // The 2x2 size is cut by CutImageTask into the four quarters, which
                        // matches totalTiles of 4.
                        rowCount2 = 2;
                        columnCount2 = 2;
                        // The tile count follows the chosen size. For example, 3x4 gives 12 tiles.
                        totalTiles = rowCount2 * columnCount2;
                        // A new image starts a new game, so the move counter and its label are
                        // reset before cutting.
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new CutImageTask().execute();
                        }

                    }
                    if (radio2x3.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x3");
                        editor.apply();
                        rowCount2 = 2;
                        columnCount2 = 3;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid2x3PuzzleTask().execute();

                        }


                    }
                    if (radio2x4.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x4");
                        editor.apply();
                        rowCount2 = 2;
                        columnCount2 = 4;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid2x4PuzzleTask().execute();


                        }

                    }
                    if (radio2x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H2x5");
                        editor.apply();
                        rowCount2 = 2;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid2x5PuzzleTask().execute();


                        }

                    }
                    if (radio3x3.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H3x3");
                        editor.apply();
                        rowCount2 = 3;
                        columnCount2 = 3;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid3x3PuzzleTask().execute();

                        }
                    }
                    if (radio3x4.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H3x4");
                        editor.apply();
                        rowCount2 = 3;
                        columnCount2 = 4;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid3x4PuzzleTask().execute();

                        }

                    }
                    if (radio3x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H3x5");
                        editor.apply();
                        rowCount2 = 3;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid3x5PuzzleTask().execute();


                        }

                    }
                    if (radio4x4.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H4x4");
                        editor.apply();
                        rowCount2 = 4;
                        columnCount2 = 4;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid4x4PuzzleTask().execute();

                        }

                    }
                    if (radio4x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H4x5");
                        editor.apply();
                        rowCount2 = 4;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid4x5PuzzleTask().execute();

                        }

                    }
                    if (radio5x5.isChecked() == true) {
                        SharedPreferences sharedPreferences = getSharedPreferences("HowmaycutName", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("Howmanycut", "H5x5");
                        editor.apply();
                        rowCount2 = 5;
                        columnCount2 = 5;
                        totalTiles = rowCount2 * columnCount2;
                        moveCount = 0;
                        moveCountView.setText("" + moveCount);

                        if (sourceImage != null) {
                            new Grid5x5PuzzleTask().execute();


                        }

                    }
                    // cutDialog is dismissed only after a successful download.
                    cutDialog.dismiss();
                }
            }
        }
    }

    }
