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

    private static Float aspectRatio;
    
    private static ProgressDialog progressDialog;
    private static RelativeLayout loadingLayout;

    public static Bitmap sourceImage;

    private static BitmapDrawable imageDrawable;
    private static BitmapDrawable pieceDrawable;

    private static BitmapDrawable set15Tile0;
    private static BitmapDrawable set15Tile1;
    private static BitmapDrawable set15Tile2;
    private static BitmapDrawable set15Tile3;
    private static BitmapDrawable set15Tile4;
    private static BitmapDrawable set15Tile5;
    private static BitmapDrawable set15Tile6;
    private static BitmapDrawable set15Tile7;
    private static BitmapDrawable set15Tile8;
    private static BitmapDrawable set15Tile9;
    private static BitmapDrawable set15Tile10;
    private static BitmapDrawable set15Tile11;
    private static BitmapDrawable set15Tile12;
    private static BitmapDrawable set15Tile13;
    private static BitmapDrawable set15Tile14;

    private static BitmapDrawable tile12Piece0;
    private static BitmapDrawable tile12Piece1;
    private static BitmapDrawable tile12Piece2;
    private static BitmapDrawable tile12Piece3;
    private static BitmapDrawable tile12Piece4;
    private static BitmapDrawable previewDrawable;
    private static BitmapDrawable tile12Piece6;
    private static BitmapDrawable tile12Piece7;
    private static BitmapDrawable tile12Piece8;
    private static BitmapDrawable tile12Piece9;
    private static BitmapDrawable tile12Piece10;
    private static BitmapDrawable tile12Piece11;

    private int imageWidth;
    private int imageHeight;

    private Bitmap[] halfBitmaps;
    private Bitmap[] extraPieces;

    public static Chronometer gameTimer;

    String fetchUrl = "http://puzzles.example/puzzle/library/fetch.php";

    /**
     * Cuts sourceImage into a 3-column by 5-row grid of 15 pieces, stored row by row, so piece i
     * sits at column i % 3 and row i / 3. The cutting runs off the UI thread, and the pieces reach
     * the UI through the set15Tile fields rather than through the task result.
     */
    private class Grid3x5PuzzleTask extends AsyncTask<String, String, Bitmap> {

        /**
         * sourceImage must be set before execute, or getWidth throws a NullPointerException. The
         * image also needs at least 3 pixels of width and 5 of height, because Bitmap.createBitmap
         * rejects a zero width or height.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            // load the source image...
            Bitmap sourceBitmap = sourceImage;
            // scaled copy at the original size...

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    sourceBitmap,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    true);
            // set up the piece bitmaps...
            extraPieces = new Bitmap[15];

            // Piece sizes use integer division, so remainder pixels at the right and bottom edges
            // belong to no piece. For a 1000 x 1502 image each piece is 333 x 300. Columns start
            // at 0, 333 and 666, and rows start at 0, 300, 600, 900 and 1200, which leaves column
            // 999 and rows 1500 and 1501 out.
            extraPieces[0] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);


            extraPieces[1] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            // Offsets are computed as (width / 3) * 2, not width * 2 / 3, so each one is an exact
            // multiple of the piece width. The pieces then touch without overlapping and never run
            // past the image edge.
            extraPieces[2] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[3] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[4] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[5] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[6] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[7] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[8] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[9] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[10] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[11] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[12] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 5 * 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[13] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5 * 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);

            extraPieces[14] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 5 * 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 5);


            // make the pieces BitmapDrawables...
            set15Tile0 = new BitmapDrawable(getResources(), extraPieces[0]);
            set15Tile1 = new BitmapDrawable(getResources(), extraPieces[1]);
            set15Tile2 = new BitmapDrawable(getResources(), extraPieces[2]);
            set15Tile3 = new BitmapDrawable(getResources(), extraPieces[3]);
            set15Tile4 = new BitmapDrawable(getResources(), extraPieces[4]);
            set15Tile5 = new BitmapDrawable(getResources(), extraPieces[5]);
            set15Tile6 = new BitmapDrawable(getResources(), extraPieces[6]);
            set15Tile7 = new BitmapDrawable(getResources(), extraPieces[7]);
            set15Tile8 = new BitmapDrawable(getResources(), extraPieces[8]);
            set15Tile9 = new BitmapDrawable(getResources(), extraPieces[9]);
            set15Tile10 = new BitmapDrawable(getResources(), extraPieces[10]);
            set15Tile11 = new BitmapDrawable(getResources(), extraPieces[11]);
            set15Tile12 = new BitmapDrawable(getResources(), extraPieces[12]);
            set15Tile13 = new BitmapDrawable(getResources(), extraPieces[13]);
            set15Tile14 = new BitmapDrawable(getResources(), extraPieces[14]);

            // get the width and height
            imageWidth = sourceImage.getWidth();
            // The ratio is taken from the full image, not from the pieces, so it includes the
            // pixels lost to integer division. A 1000 x 1502 image gives 1.502.
            imageHeight = sourceImage.getHeight();
            // get the aspect ratio...
            // divide as floats so the result is not truncated to an int
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            // we're done, return null;
            return null;

        }

        /**
         * Runs on the UI thread after doInBackground. The result is always null and is not used,
         * since the pieces arrive through fields set on the worker thread.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // close the progress dialog...
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            // The loading screen is hidden before the tiles are laid out, and the timer starts
            // only afterwards, so the time spent cutting is not counted.
            loadTileSet15(getApplicationContext());
            // Subtracting 0 from the current elapsed time makes the chronometer read zero at the
            // moment the tiles appear.
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();

        }

        /**
         * Runs on the UI thread before doInBackground, so setupGrid, initCellSize and shuffleTiles
         * run before any piece from this task exists.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(NewPlayActivity.this);
            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            // Because the dialog is not cancelable, it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();


            setupGrid();

            initCellSize();
            shuffleTiles();
        }
    }


    /**
     * Works like the 3x5 task but cuts a 3-column by 4-row grid into halfBitmaps. Piece i is at
     * column i % 3 and row i / 3.
     */
    private class Grid3x4PuzzleTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // load the source image...
            Bitmap sourceBitmap = sourceImage;
            // scaled copy at the original size...

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                    sourceBitmap,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    true);
            // set up the piece bitmaps...
            halfBitmaps = new Bitmap[12];

            // Rows are height / 4 tall. For a 900 x 1203 image the pieces are 300 x 300 and rows
            // start at 0, 300, 600 and 900, which leaves rows 1200 to 1202 out. The image must be
            // at least 3 x 4 pixels.
            halfBitmaps[0] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);


            halfBitmaps[1] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[2] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, 0,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[3] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[4] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[5] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 4,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[6] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 4 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[7] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[8] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 4 * 2,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[9] = Bitmap.createBitmap(
                    scaledBitmap,
                    0, sourceImage.getHeight() / 4 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[10] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            halfBitmaps[11] = Bitmap.createBitmap(
                    scaledBitmap,
                    sourceImage.getWidth() / 3 * 2, sourceImage.getHeight() / 4 * 3,
                    sourceImage.getWidth() / 3, sourceImage.getHeight() / 4);

            // make the pieces BitmapDrawables...
            tile12Piece0 = new BitmapDrawable(getResources(), halfBitmaps[0]);
            tile12Piece1 = new BitmapDrawable(getResources(), halfBitmaps[1]);
            tile12Piece2 = new BitmapDrawable(getResources(), halfBitmaps[2]);
            tile12Piece3 = new BitmapDrawable(getResources(), halfBitmaps[3]);
            tile12Piece4 = new BitmapDrawable(getResources(), halfBitmaps[4]);
            // previewDrawable holds piece 5 (row 1, column 2); there is no tile12Piece5 field.
            previewDrawable = new BitmapDrawable(getResources(), halfBitmaps[5]);
            tile12Piece6 = new BitmapDrawable(getResources(), halfBitmaps[6]);
            tile12Piece7 = new BitmapDrawable(getResources(), halfBitmaps[7]);
            tile12Piece8 = new BitmapDrawable(getResources(), halfBitmaps[8]);
            tile12Piece9 = new BitmapDrawable(getResources(), halfBitmaps[9]);
            tile12Piece10 = new BitmapDrawable(getResources(), halfBitmaps[10]);
            tile12Piece11 = new BitmapDrawable(getResources(), halfBitmaps[11]);


            // get the width and height
            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();
            // get the aspect ratio...
            // divide as floats so the result is not truncated to an int
            aspectRatio = Float.valueOf(imageHeight) / Float.valueOf(imageWidth);

            // we're done, return null;
            return null;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // close the progress dialog...
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
            setupTileGridTwelve(getApplicationContext());
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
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


            setupGrid();

            initCellSize();
            shuffleTiles();
        }
    }

    
    
}
