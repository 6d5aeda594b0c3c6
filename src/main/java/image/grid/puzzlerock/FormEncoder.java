package image.grid.puzzlerock;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The form body of a library or alphabet search: the category or search text as field "search".
 */
public class FormEncoder {
    private final String search;

    public FormEncoder(String search) {
        this.search = search;
    }

    public String encode() throws UnsupportedEncodingException {
        return "search=" + URLEncoder.encode(search, "UTF-8");
    }
}
