/*
 * Downloads a challenge image into the cache directory on a background thread. Then, on the main
 * thread, it accepts the challenge through BaseActivity.acceptthechallenge using the match details
 * given to the constructor. The image URL is the first argument passed to execute, and the cached
 * file is named by imagename, the same name passed to the accept call.
 */
package image.grid.puzzlerock.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import image.grid.puzzlerock.helper.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadimageandAcceptGame extends AsyncTask<String, String, String> {

    Activity context;
    /**
     * All game details are kept as strings and passed unchanged to acceptthechallenge.
     */
    String otherplayerc_id, imagename, matchid, imagepath, Level, COLUMNS, ROW, DIMENSIONS;

    public DownloadimageandAcceptGame ( Activity context, String otherplayerc_id, String matchid, String imagename, String imagepath, String Level, String COLUMNS, String ROW, String DIMENSIONS) {
        this.context = context;
        this.otherplayerc_id = otherplayerc_id;
        this.imagename = imagename;
        this.matchid = matchid;
        this.imagepath = imagepath;
        this.Level = Level;
        this.COLUMNS = COLUMNS;
        this.ROW = ROW;
        this.DIMENSIONS = DIMENSIONS;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Any exception is logged and swallowed, so onPostExecute always runs afterwards.
     */
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            int lenghtOfFile = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(),
                    8192);
            // Output stream
            OutputStream output = new FileOutputStream(context.getCacheDir() + File.separator + imagename);

            // Bytes are copied 1024 at a time. Progress is bytes so far times 100 divided by the
            // content length, so 3072 of 4096 publishes "75".
            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                // writing data to file
                output.write(data, 0, count);
            }
            // flushing output
            output.flush();
            // closing streams
            output.close();
            input.close();
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }
    @Override
    protected void onPostExecute(String s) {
        // The accept call runs even when the download failed, with a fresh progress dialog from
        // universalprogressdialog for the given activity.
        BaseActivity.acceptthechallenge(BaseActivity.universalprogressdialog(context),context,otherplayerc_id,matchid,imagepath,imagename,Level,COLUMNS,ROW,DIMENSIONS);
    }

}
