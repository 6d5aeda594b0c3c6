package image.grid.puzzlerock.New;

import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import image.grid.puzzlerock.Chronometer;
import java.util.Locale;

public class NewPlayActivity extends AppCompatActivity
{
    public static Bitmap sourceImage;//Cut from this biggest bitmap
    private static BitmapDrawable placeholderDrawable;
    private static BitmapDrawable hintDrawable;
    private static BitmapDrawable tenTile2;
    private static BitmapDrawable set25Tile1;
    private static BitmapDrawable set25Tile2;
    private static BitmapDrawable set25Tile3;
    private static BitmapDrawable set25Tile4;
    private static BitmapDrawable set25Tile5;
    private static BitmapDrawable set25Tile6;
    private static BitmapDrawable set25Tile7;
    private static BitmapDrawable set25Tile8;
    private static BitmapDrawable set25Tile9;
    private static BitmapDrawable set25Tile10;
    private static BitmapDrawable set25Tile11;
    private static BitmapDrawable set25Tile12;
    private static BitmapDrawable set25Tile13;
    private static BitmapDrawable set25Tile14;
    private static BitmapDrawable set25Tile15;
    private static BitmapDrawable set25Tile16;
    private static BitmapDrawable set25Tile17;
    private static BitmapDrawable set25Tile18;
    private static BitmapDrawable set25Tile19;
    private static BitmapDrawable set25Tile20;
    private static BitmapDrawable set25Tile21;
    private static BitmapDrawable set25Tile22;
    private static BitmapDrawable set25Tile23;
    private static BitmapDrawable set25Tile24;
    private static Float aspectRatio;
    private static ProgressDialog progressDialog;
    public static Chronometer gameTimer;
    private static RelativeLayout loadingLayout;
    String fetchUrl = "http://puzzle-library.example/puzzle/library/fetch.php";
    private Bitmap[] pieces;

    private Bitmap[] ninePieces;
    private int imageWidth, imageHeight;
    int selectedIndex;

    /**
     * Tracks how many times this screen has started, in the "startnum" preference, and asks for a
     * rating on the third start. It loads no image: doInBackground always returns null.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread after doInBackground. The stored count is always one more than
            // the value read in onPreExecute, so each start adds one.
            Editor saveLevelNumber = NewPlayActivity.this.getSharedPreferences("startnum", 0).edit();
            saveLevelNumber.putInt("startnum",  selectedIndex+1);
            saveLevelNumber.apply();

            // Ask for a rating on the third start
            if (selectedIndex == 2) {
                Builder dialogBox_and_Exit = new Builder(NewPlayActivity.this);
                // The language comes from the device's default locale, so any locale whose
                // language is "hi" gets the Hindi texts.
                if (Locale.getDefault().getLanguage().equals("hi")) {
                    dialogBox_and_Exit.setTitle("कृपया रेटिंग दें");
                    dialogBox_and_Exit.setMessage("यदि आप इस खेल का आनंद लेते हैं, तो क्या आप इसे रेट करेंगे ?");
                    dialogBox_and_Exit.setPositiveButton("हां जरूर ", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes the same selectedIndex + 1 already stored by onPostExecute,
                            // so the count stays past 2.
                            Editor saveLevelNumber = NewPlayActivity.this.getSharedPreferences("startnum", 0).edit();
                            saveLevelNumber.putInt("startnum",  selectedIndex+1);
                            saveLevelNumber.apply();
                            try {
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + NewPlayActivity.this.getPackageName() + "&hl=en")));
                            } catch (ActivityNotFoundException e) {
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + NewPlayActivity.this.getPackageName() + "&hl=en")));
                            }
                        }
                    });

                    dialogBox_and_Exit.setNegativeButton("नहीं", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting to 0 means the prompt returns after three more starts.
                            Editor editor = NewPlayActivity.this.getSharedPreferences("startnum", 0).edit();
                            editor.putInt("startnum", 0);
                            editor.apply();
                            dialog.cancel();
                        }
                    });

                    dialogBox_and_Exit.setNeutralButton("बाद में", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same as the negative button: the count restarts at 0, so the prompt
                            // comes back after three more starts.
                            Editor editor = NewPlayActivity.this.getSharedPreferences("startnum", 0).edit();
                            editor.putInt("startnum", 0);
                            editor.apply();
                            dialog.cancel();
                        }
                    });
                } else {
                    dialogBox_and_Exit.setTitle("Rate this game");
                    dialogBox_and_Exit.setMessage("If you enjoy this game, would you mind taking a moment to rate it? It won't take more than one minute. Thank your for support.");
                    dialogBox_and_Exit.setPositiveButton("RATE NOW", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + NewPlayActivity.this.getPackageName() + "&hl=en")));
                            } catch (ActivityNotFoundException e) {
                                NewPlayActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + NewPlayActivity.this.getPackageName() + "&hl=en")));
                            }
                        }
                    });
                    // Unlike the Hindi branch, these buttons leave the count as it is, so it keeps
                    // rising past 2 and the prompt does not show again.
                    dialogBox_and_Exit.setNegativeButton("NO THANKS", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialogBox_and_Exit.setNeutralButton("LATER", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                }
                dialogBox_and_Exit.create().show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // On the first run the key is absent and the default 0 is used.
            SharedPreferences sPref = getSharedPreferences("startnum", 0);
            selectedIndex= sPref.getInt("startnum", 0);
        }
    }

    /**
     * Cuts sourceImage into a 5 x 5 grid of tiles. It shows a blocking dialog first, cuts off the
     * UI thread, then starts the timer. sourceImage must be set before execute(), since
     * doInBackground reads it with no null check.
     */
    private class CutImageTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            // Scaled to its own width and height, so offsets computed from sourceImage apply to
            // this copy unchanged.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceImage, sourceImage.getWidth(), sourceImage.getHeight(), true);
            // Tiles are stored row by row: index = row * 5 + col. Each tile is width / 5 by height
            // / 5 in integer pixels. For a 1003 x 752 image, tiles are 200 x 150, columns start at
            // 0, 200, 400, 600, 800 and rows at 0, 150, 300, 450, 600, so the last 3 columns and 2
            // rows of pixels fall in no tile.
            pieces = new Bitmap[25];
            pieces[0] = Bitmap.createBitmap(scaledBitmap, 0, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[1] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[2] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[3] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[4] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, 0, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[5] = Bitmap.createBitmap(scaledBitmap, 0, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[6] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[7] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[8] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[9] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, sourceImage.getHeight() / 5, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[10] = Bitmap.createBitmap(scaledBitmap, 0, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[11] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[12] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[13] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[14] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, (sourceImage.getHeight() / 5) * 2, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[15] = Bitmap.createBitmap(scaledBitmap, 0, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[16] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[17] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[18] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[19] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, (sourceImage.getHeight() / 5) * 3, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[20] = Bitmap.createBitmap(scaledBitmap, 0, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[21] = Bitmap.createBitmap(scaledBitmap, sourceImage.getWidth() / 5, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[22] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 2, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[23] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 3, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            pieces[24] = Bitmap.createBitmap(scaledBitmap, (sourceImage.getWidth() / 5) * 4, (sourceImage.getHeight() / 5) * 4, sourceImage.getWidth() / 5, sourceImage.getHeight() / 5);
            // pieces[0], the top-left tile, goes to hintDrawable. set25TileN holds pieces[N] for N
            // from 1 to 24, and no set25Tile0 exists.
            hintDrawable = new BitmapDrawable(getResources(), pieces[0]);
            set25Tile1 = new BitmapDrawable(getResources(), pieces[1]);
            set25Tile2 = new BitmapDrawable(getResources(), pieces[2]);
            set25Tile3 = new BitmapDrawable(getResources(), pieces[3]);
            set25Tile4 = new BitmapDrawable(getResources(), pieces[4]);
            set25Tile5 = new BitmapDrawable(getResources(), pieces[5]);
            set25Tile6 = new BitmapDrawable(getResources(), pieces[6]);
            set25Tile7 = new BitmapDrawable(getResources(), pieces[7]);
            set25Tile8 = new BitmapDrawable(getResources(), pieces[8]);
            set25Tile9 = new BitmapDrawable(getResources(), pieces[9]);
            set25Tile10 = new BitmapDrawable(getResources(), pieces[10]);
            set25Tile11 = new BitmapDrawable(getResources(), pieces[11]);
            set25Tile12 = new BitmapDrawable(getResources(), pieces[12]);
            set25Tile13 = new BitmapDrawable(getResources(), pieces[13]);
            set25Tile14 = new BitmapDrawable(getResources(), pieces[14]);
            set25Tile15 = new BitmapDrawable(getResources(), pieces[15]);
            set25Tile16 = new BitmapDrawable(getResources(), pieces[16]);
            set25Tile17 = new BitmapDrawable(getResources(), pieces[17]);
            set25Tile18 = new BitmapDrawable(getResources(), pieces[18]);
            set25Tile19 = new BitmapDrawable(getResources(), pieces[19]);
            set25Tile20 = new BitmapDrawable(getResources(), pieces[20]);
            set25Tile21 = new BitmapDrawable(getResources(), pieces[21]);
            set25Tile22 = new BitmapDrawable(getResources(), pieces[22]);
            set25Tile23 = new BitmapDrawable(getResources(), pieces[23]);
            set25Tile24 = new BitmapDrawable(getResources(), pieces[24]);

            // These fields are written on the background thread. The UI thread only reads them
            // once onPostExecute runs.
            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // Height over width: an 800 x 600 image gives 0.75.
            aspectRatio = ((float) imageHeight) / ((float) imageWidth);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The dialog and loading layout are hidden before the tiles load, and the timer starts
            // last, so the time does not include cutting.
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            // Needs the set25Tile drawables and hintDrawable filled in by doInBackground, so it
            // cannot move into onPreExecute.
            loadTileSet25(getApplicationContext());
            // Subtracting 0 sets the base to now, so the timer reads zero as it starts.
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog replaces the static one each run. onPostExecute dismisses whichever
            // dialog this field holds at that moment.
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the back button cannot close the dialog while tiles are cut. It
            // closes only in onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // These run on the UI thread before doInBackground, so at this point they come before
            // the tiles and the drawables exist.
            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }
}
