package image.grid.puzzlerock.New;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import image.grid.puzzlerock.Chronometer;

/**
 * Activity that cuts sourceImage into a grid of equal tiles on a background task. There is one
 * task per layout: 2x3, 2x4, 2x5 and 3x3. The timer starts only after the tiles are placed.
 */
public class NewPlayActivity extends AppCompatActivity
{
    public static Chronometer gameTimer;
    /**
     * Must be set before any of the tasks runs. Each doInBackground reads it with no null check.
     */
    public static Bitmap sourceImage;
    private static ProgressDialog progressDialog;
    /**
     * Holds the six 2x3 cuts, while pieces7 holds the ten 2x5 cuts. Each array is replaced whole
     * on every run.
     */
    private Bitmap[] pieces5;
    private Bitmap[] eightPieces;
    private Bitmap[] pieces7;
    private Bitmap[] ninePieces;
    private Bitmap[] extraPieces;

    /**
     * Stays null until one of the tasks has cut an image. It is height divided by width, so a
     * portrait image gives a value above 1.
     */
    private static Float aspectRatio;
    private int imageWidth;
    private int imageHeight;

    //6 pieces
    private static BitmapDrawable sixTile0;
    private static BitmapDrawable sixTile1;
    private static BitmapDrawable sixTile2;
    private static BitmapDrawable sixTile3;
    private static BitmapDrawable sixTile4;
    private static BitmapDrawable sixTile5;

    //8 pieces
    private static BitmapDrawable eightTile0;
    private static BitmapDrawable eightTile1;
    private static BitmapDrawable eightTile2;
    private static BitmapDrawable eightTile3;
    private static BitmapDrawable eightTile4;
    private static BitmapDrawable eightTile5;
    private static BitmapDrawable eightTile6;
    private static BitmapDrawable eightTile7;

    //10 pieces
    private static BitmapDrawable tenTile0;
    private static BitmapDrawable tenTile1;
    private static BitmapDrawable tenTile2;
    private static BitmapDrawable tenTile3;
    private static BitmapDrawable tenTile4;
    private static BitmapDrawable tenTile5;
    private static BitmapDrawable tenTile6;
    private static BitmapDrawable tenTile7;
    private static BitmapDrawable tenTile8;
    private static BitmapDrawable tenTile9;


    //9 pieces
    private static BitmapDrawable nineTile0;
    private static BitmapDrawable nineTile1;
    private static BitmapDrawable nineTile2;
    private static BitmapDrawable nineTile3;
    private static BitmapDrawable nineTile4;
    private static RelativeLayout loadingLayout;

    private static BitmapDrawable nineTile5;
    private static BitmapDrawable nineTile6;
    private static BitmapDrawable nineTile7;
    private static BitmapDrawable nineTile8;


    String fetchUrl = "http://puzzle-host.example/puzzle/library/fetch.php";




    //SIX PIECES
    private class Grid2x3PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings)
        {
            Bitmap image = sourceImage;
            // The target size equals the source size, so cut coordinates taken from sourceImage
            // line up exactly with scaledImage.
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);


                    pieces5 = new Bitmap[6];

                    // Tiles are stored row by row, so index = row * 2 + column. Widths use integer
                    // division: a 101 px wide image gives two 50 px columns, and the last pixel
                    // column is never used.
                    pieces5[0] = Bitmap.createBitmap(scaledImage, 0, 0, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    pieces5[1] = Bitmap.createBitmap(scaledImage, (sourceImage.getWidth() / 2), 0, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    pieces5[2] = Bitmap.createBitmap(scaledImage, 0, (sourceImage.getHeight() / 3), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    pieces5[3] = Bitmap.createBitmap(scaledImage, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    // This is evaluated as (h / 3) * 2, not h * 2 / 3. That keeps the third row
                    // starting exactly where the second ends. With h = 101, rows start at 0, 33
                    // and 66, whereas h * 2 / 3 would give 67.
                    pieces5[4] = Bitmap.createBitmap(scaledImage, 0, (sourceImage.getHeight() / 3  * 2), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));

                    pieces5[5] = Bitmap.createBitmap(scaledImage, (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3 * 2), (sourceImage.getWidth() / 2), (sourceImage.getHeight() / 3));


                    Resources res = getResources();
                    sixTile0 = new BitmapDrawable(res, pieces5[0]);

                    sixTile1 = new BitmapDrawable(res, pieces5[1]);

                    sixTile2 = new BitmapDrawable(res, pieces5[2]);

                    sixTile3 = new BitmapDrawable(res, pieces5[3]);

                    sixTile4 = new BitmapDrawable(res, pieces5[4]);

                    sixTile5 = new BitmapDrawable(res, pieces5[5]);

                    // Reached only if every cut succeeded. Bitmap.createBitmap throws when a tile
                    // width or height is 0, for example on an image under 2 px wide or 3 px tall.
                    imageWidth = sourceImage.getWidth();
                    imageHeight = sourceImage.getHeight();

                    // With a 600 x 800 image this gives 800 / 600 = 1.333.
                    aspectRatio = (float) imageHeight / (float) imageWidth;

            // The result is not used. onPostExecute ignores its parameter and reads the static
            // tile drawables instead.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            // AsyncTask runs this on the UI thread after doInBackground returns, so all tile
            // drawables are already assigned here.
            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridSix(getApplicationContext());

            // The base is taken after the grid is built, so time spent cutting is never counted in
            // the game time.
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts. In this task the grid setup
            // happens before the dialog is shown.
            setupGrid();
            initCellSize();
            shuffleTiles();

            progressDialog = new ProgressDialog(NewPlayActivity.this);

            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it. The static
            // field always points at the most recently shown dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }


    //EIGHT PIECES
    private class Grid2x4PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings) {

                    Bitmap image = sourceImage;
                    Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);




                    eightPieces = new Bitmap[8];

                    // Four rows of h / 4 each. With h = 802, rows start at 0, 200, 400 and 600,
                    // and the bottom 2 px are never used.
                    eightPieces[0] = Bitmap.createBitmap(scaledImage,0,0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[1] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[2] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[3] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[4] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/4 *2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    eightPieces[5] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4 * 2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));

                    // (h / 4) * 3 keeps the last row flush with the third. Reordering to h * 3 / 4
                    // could shift it by a pixel.
                    eightPieces[6] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/4 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));


                    eightPieces[7] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/4 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/4));


                    Resources res = getResources();
                    eightTile0 = new BitmapDrawable(res, eightPieces[0]);

                    eightTile1 = new BitmapDrawable(res, eightPieces[1]);

                    eightTile2 = new BitmapDrawable(res, eightPieces[2]);

                    eightTile3 = new BitmapDrawable(res, eightPieces[3]);

                    eightTile4 = new BitmapDrawable(res, eightPieces[4]);

                    eightTile5 = new BitmapDrawable(res, eightPieces[5]);

                    eightTile6 = new BitmapDrawable(res, eightPieces[6]);

                    eightTile7 = new BitmapDrawable(res, eightPieces[7]);

                    imageWidth = sourceImage.getWidth();
                    imageHeight = sourceImage.getHeight();

                    aspectRatio = (float) imageHeight / (float) imageWidth;

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridEight(getApplicationContext());

            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            setupGrid();
            initCellSize();
            shuffleTiles();

            progressDialog = new ProgressDialog(NewPlayActivity.this);

            progressDialog.setMessage("Please wait while we are cutting the image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    //TEN PIECES
    private class Grid2x5PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings) {


            Bitmap image = sourceImage;
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);


            pieces7 = new Bitmap[10];

            // Five rows of h / 5 each, stored row by row as index = row * 2 + column. With h =
            // 503, rows start at 0, 100, 200, 300 and 400, and the bottom 3 px are never used.
            pieces7[0] = Bitmap.createBitmap(scaledImage,0,0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[1] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),0,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[2] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[3] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[4] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5  * 2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[5] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5 * 2),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[6] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[7] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5 * 3),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            // Row offsets are multiples of h / 5, so each row begins exactly at the end of the one
            // above.
            pieces7[8] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/5 * 4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));

            pieces7[9] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/2),(sourceImage.getHeight()/5  * 4),(sourceImage.getWidth()/2),(sourceImage.getHeight()/5));



            Resources res = getResources();


            tenTile0 = new BitmapDrawable(res, pieces7[0]);

            tenTile1 = new BitmapDrawable(res, pieces7[1]);

            tenTile2 = new BitmapDrawable(res, pieces7[2]);

            tenTile3 = new BitmapDrawable(res, pieces7[3]);

            tenTile4 = new BitmapDrawable(res, pieces7[4]);

            tenTile5 = new BitmapDrawable(res, pieces7[5]);

            tenTile6 = new BitmapDrawable(res, pieces7[6]);

            tenTile7 = new BitmapDrawable(res, pieces7[7]);

            tenTile8 = new BitmapDrawable(res, pieces7[8]);

            tenTile9 = new BitmapDrawable(res, pieces7[9]);

            imageWidth = sourceImage.getWidth();
            imageHeight = sourceImage.getHeight();

            aspectRatio = (float) imageHeight / (float) imageWidth;

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridTen(getApplicationContext());


            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // This task shows the dialog before the grid setup, which is the reverse of the 2x3
            // and 2x4 tasks. Both orders finish on the UI thread before doInBackground starts.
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



    //NINE PIECES
    private class Grid3x3PuzzleTask extends AsyncTask<String,String,Bitmap>
    {
        @Override
        protected  Bitmap doInBackground(String... strings)
        {
            Bitmap image = sourceImage;
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, image.getWidth(), sourceImage.getHeight(), true);


            ninePieces = new Bitmap[9];

            // Three columns and three rows, stored as index = row * 3 + column, so index 4 is the
            // centre tile. With w = 100, columns start at 0, 33 and 66, and pixel column 99 is
            // never used.
            ninePieces[0] = Bitmap.createBitmap(scaledImage,0,0,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[1] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3),0,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            // (w / 3) * 2 is used rather than w * 2 / 3, so the third column begins where the
            // second ends. With w = 101, columns start at 0, 33 and 66, whereas w * 2 / 3 would
            // give 67.
            ninePieces[2] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3 *2),0,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[3] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/3),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[4] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[5] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3 * 2),(sourceImage.getHeight()/3),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[6] = Bitmap.createBitmap(scaledImage,0,(sourceImage.getHeight()/3 * 2),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[7] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3),(sourceImage.getHeight()/3 * 2),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));

            ninePieces[8] = Bitmap.createBitmap(scaledImage,(sourceImage.getWidth()/3 * 2),(sourceImage.getHeight()/3  * 2),(sourceImage.getWidth()/3),(sourceImage.getHeight()/3));



            Resources res = getResources();
            nineTile0 = new BitmapDrawable(res, ninePieces[0]);

            nineTile1 = new BitmapDrawable(res, ninePieces[1]);

            nineTile2 = new BitmapDrawable(res, ninePieces[2]);

            nineTile3 = new BitmapDrawable(res, ninePieces[3]);

            nineTile4 = new BitmapDrawable(res, ninePieces[4]);

            nineTile5 = new BitmapDrawable(res, ninePieces[5]);

            nineTile6 = new BitmapDrawable(res, ninePieces[6]);

            nineTile7 = new BitmapDrawable(res, ninePieces[7]);

            nineTile8 = new BitmapDrawable(res, ninePieces[8]);

            imageWidth = sourceImage.getWidth() ;
            imageHeight = sourceImage.getHeight();
            // This is the same ratio as the other layouts, because the grid shape does not change
            // the source image size.
            aspectRatio = (float )imageHeight / (float)imageWidth;

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);

            setupTileGridNine(getApplicationContext());


            // Restarted from the moment the nine tiles are shown, independent of how long the
            // cutting took.
            gameTimer.setBase(SystemClock.elapsedRealtime() - 0);
            gameTimer.start();

        }

        @Override
        protected void onPreExecute()
        {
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
