package image.grid.puzzlerock.New;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import image.grid.puzzlerock.Chronometer;

public class NewPlayActivity extends AppCompatActivity {

    // tiles of the 4x4 grid
    private static BitmapDrawable set16Tile0;
    private static BitmapDrawable set16Tile1;
    private static BitmapDrawable set16Tile2;
    private static BitmapDrawable set16Tile3;
    private static BitmapDrawable set16Tile4;
    private static BitmapDrawable set16Tile5;
    private static BitmapDrawable set16Tile6;
    private static BitmapDrawable set16Tile7;
    private static BitmapDrawable set16Tile8;
    private static BitmapDrawable set16Tile9;
    private static BitmapDrawable set16Tile10;
    private static BitmapDrawable set16Tile11;
    private static BitmapDrawable set16Tile12;
    private static BitmapDrawable set16Tile13;
    private static BitmapDrawable set16Tile14;
    private static BitmapDrawable set16Tile15;

    // tiles of the 4x5 grid
    private static BitmapDrawable set20Tile0;
    private static BitmapDrawable set20Tile1;
    private static BitmapDrawable set20Tile2;
    private static BitmapDrawable set20Tile3;
    private static BitmapDrawable set20Tile4;
    private static BitmapDrawable set20Tile5;
    private static BitmapDrawable set20Tile6;
    private static BitmapDrawable set20Tile7;
    private static BitmapDrawable set20Tile8;
    private static BitmapDrawable set20Tile9;
    private static BitmapDrawable set20Tile10;
    private static BitmapDrawable set20Tile11;
    private static BitmapDrawable set20Tile12;
    private static BitmapDrawable set20Tile13;
    private static BitmapDrawable set20Tile14;
    private static BitmapDrawable set20Tile15;
    private static BitmapDrawable set20Tile16;
    private static BitmapDrawable set20Tile17;
    private static BitmapDrawable set20Tile18;
    private static BitmapDrawable set20Tile19;

    private static BitmapDrawable auxTileDrawable;
    private static BitmapDrawable auxPieceDrawable;

    public static Chronometer gameTimer;
    private static ProgressDialog progressDialog;

    private static RelativeLayout loadingLayout;

    private Bitmap[] pieces16, pieces20;
    public static Bitmap sourceImage;
    
    private int imageWidth;
    private int imageHeight;

    private static Float aspectRatio;
    String fetchUrl = "http://puzzlelibrary.example/puzzle/library/fetch.php";

    /**
     * Cuts sourceImage into a 4-column by 5-row grid off the UI thread, then lays out the 20 tiles
     * and starts the timer on the UI thread.
     */
    private class Grid4x5PuzzleTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Runs on a worker thread, so sourceImage must be set before execute() and must not
            // change while cutting.
            Bitmap bmp = sourceImage;
            // Width and height stay the same, so every offset below, taken from sourceImage, still
            // falls inside bmp.
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);

            // Pieces are stored row-major: piece i starts at column i % 4 and row i / 4. For
            // example, piece 13 is row 3, column 1.
            pieces20 = new Bitmap[20];
            // Integer division drops any remainder. For a 1003x1002 image, tiles are 250x200, so
            // the last 3 columns and 2 rows are never shown. The image must be at least 4 px wide
            // and 5 px tall, or the tile size is 0 and createBitmap throws.
            pieces20[0] = Bitmap.createBitmap(bmp, 0, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[1] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[2] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[3] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[4] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[5] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[6] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[7] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[8] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[9] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[10] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[11] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[12] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[13] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[14] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[15] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[16] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[17] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[18] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);
            pieces20[19] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/5 * 4, sourceImage.getWidth()/4, sourceImage.getHeight()/5);

            // Tile fields are static, so a later task replaces the tiles of an earlier one.
            set20Tile0 = new BitmapDrawable(getResources(), pieces20[0]);
            set20Tile1 = new BitmapDrawable(getResources(), pieces20[1]);
            set20Tile2 = new BitmapDrawable(getResources(), pieces20[2]);
            set20Tile3 = new BitmapDrawable(getResources(), pieces20[3]);
            set20Tile4 = new BitmapDrawable(getResources(), pieces20[4]);
            set20Tile5 = new BitmapDrawable(getResources(), pieces20[5]);
            set20Tile6 = new BitmapDrawable(getResources(), pieces20[6]);
            set20Tile7 = new BitmapDrawable(getResources(), pieces20[7]);
            set20Tile8 = new BitmapDrawable(getResources(), pieces20[8]);
            set20Tile9 = new BitmapDrawable(getResources(), pieces20[9]);
            set20Tile10 = new BitmapDrawable(getResources(), pieces20[10]);
            set20Tile11 = new BitmapDrawable(getResources(), pieces20[11]);
            set20Tile12 = new BitmapDrawable(getResources(), pieces20[12]);
            set20Tile13 = new BitmapDrawable(getResources(), pieces20[13]);
            set20Tile14 = new BitmapDrawable(getResources(), pieces20[14]);
            set20Tile15 = new BitmapDrawable(getResources(), pieces20[15]);
            set20Tile16 = new BitmapDrawable(getResources(), pieces20[16]);
            set20Tile17 = new BitmapDrawable(getResources(), pieces20[17]);
            set20Tile18 = new BitmapDrawable(getResources(), pieces20[18]);
            set20Tile19 = new BitmapDrawable(getResources(), pieces20[19]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // Float operands give a fractional result: a 1000-wide, 800-high image gives 0.8, not
            // the 0 that int division would give.
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            // Nothing is returned, so onPostExecute always receives null.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap s) {
            super.onPostExecute(s);

            // Runs on the UI thread only after doInBackground has returned, so all 20 tile fields
            // are set before loadTileSet20 reads them.
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            loadTileSet20(getApplicationContext());

            // game timer
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            // Started only after the tiles are loaded, so the time spent cutting is not counted.
            gameTimer.start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts, so the dialog is already showing
            // while the image is cut.
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // These run before any tile of this task exists, so they must not depend on the new
            // pieces.
            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }

    /**
     * Same flow as Grid4x5PuzzleTask, but with a 4x4 grid of 16 tiles.
     */
    private class Grid4x4PuzzleTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bmp = sourceImage;
            // Width and height stay the same, so offsets taken from sourceImage still fall inside
            // bmp.
            bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);

            // Row-major: piece i starts at column i % 4 and row i / 4. For example, piece 6 is row
            // 1, column 2.
            pieces16 = new Bitmap[16];
            // Tiles are width/4 by height/4 with the remainder dropped. For an 802x802 image,
            // tiles are 200x200 and 2 px are lost on each far edge. Sides under 4 px give a 0 size
            // and make createBitmap throw.
            pieces16[0] = Bitmap.createBitmap(bmp, 0, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[1] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[2] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[3] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, 0, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[4] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[5] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[6] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[7] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/4, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[8] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[9] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[10] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[11] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/4 * 2, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[12] = Bitmap.createBitmap(bmp, 0, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[13] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[14] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 2, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);
            pieces16[15] = Bitmap.createBitmap(bmp, sourceImage.getWidth()/4 * 3, sourceImage.getHeight()/4 * 3, sourceImage.getWidth()/4, sourceImage.getHeight()/4);

            set16Tile0 = new BitmapDrawable(getResources(), pieces16[0]);
            set16Tile1 = new BitmapDrawable(getResources(), pieces16[1]);
            set16Tile2 = new BitmapDrawable(getResources(), pieces16[2]);
            set16Tile3 = new BitmapDrawable(getResources(), pieces16[3]);
            set16Tile4 = new BitmapDrawable(getResources(), pieces16[4]);
            set16Tile5 = new BitmapDrawable(getResources(), pieces16[5]);
            set16Tile6 = new BitmapDrawable(getResources(), pieces16[6]);
            set16Tile7 = new BitmapDrawable(getResources(), pieces16[7]);
            set16Tile8 = new BitmapDrawable(getResources(), pieces16[8]);
            set16Tile9 = new BitmapDrawable(getResources(), pieces16[9]);
            set16Tile10 = new BitmapDrawable(getResources(), pieces16[10]);
            set16Tile11 = new BitmapDrawable(getResources(), pieces16[11]);
            set16Tile12 = new BitmapDrawable(getResources(), pieces16[12]);
            set16Tile13 = new BitmapDrawable(getResources(), pieces16[13]);
            set16Tile14 = new BitmapDrawable(getResources(), pieces16[14]);
            set16Tile15 = new BitmapDrawable(getResources(), pieces16[15]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // Height over width as a float. A square image gives 1.0.
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap s) {
            super.onPostExecute(s);

            // On the UI thread after doInBackground, so loadTileSet16 sees all 16 tiles set.
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            loadTileSet16(getApplicationContext());

            // game timer
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            // Started only after the tiles are loaded, so the time spent cutting is not counted.
            gameTimer.start();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Run before cutting begins, while the dialog is up; none of the new 4x4 tiles exist
            // yet.
            setupGrid();
            initCellSize();
            shuffleTiles();
        }
    }
}
