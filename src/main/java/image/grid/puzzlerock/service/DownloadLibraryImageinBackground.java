/*
 * Downloads one image on a background thread into the app's cache directory, under the given name,
 * then hides the supplied progress layout on the main thread. The URL is the first argument passed
 * to execute. The constructor supplies the context used for the cache path, the layout to hide and
 * the file name.
 */
package image.grid.puzzlerock.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadLibraryImageinBackground extends AsyncTask<String, String, String> {

     Context context;
     RelativeLayout progressBarCircle;
     String imagename;
     boolean ToopenLevelActivity;

    public DownloadLibraryImageinBackground(RelativeLayout progressBarCircle, Context context, String imagename, boolean ToopenLevelActivity) {
        this.progressBarCircle = progressBarCircle;
        this.context = context;
        this.imagename = imagename;
        this.ToopenLevelActivity = ToopenLevelActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The result is always null. Any failure is logged and swallowed, so the task still completes
     * normally and the cached file may be missing or partial.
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

            // Bytes are copied in 1024-byte chunks. Progress is bytes so far times 100 divided by
            // the reported content length, so 512 of 2048 bytes publishes "25".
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
        // Runs on the main thread after doInBackground, whether or not the download succeeded.
        progressBarCircle.setVisibility(View.GONE);
    }

}
