package image.grid.puzzlerock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the form POSTs of the picture library and alphabet screens.
 */
public class HttpHelper {

    /**
     * A POST connection ready for a form body, or null when the URL cannot be opened.
     */
    public static HttpURLConnection openConnection(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setDoInput(true);
            con.setDoOutput(true);
            return con;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
