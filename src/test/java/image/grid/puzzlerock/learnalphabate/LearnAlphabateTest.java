/*
 * Tests the alphabet lesson screen, which fetches picture cards for a category or search term and
 * expects them to be tapped in letter order. setUp points the JVM's HTTP proxy properties at the
 * GameServer's port, so the app's plain-HTTP requests to any host are answered by it, and tearDown
 * clears them again. The helpers render the grid's adapter as "image:letter" pairs and read the
 * adapter's private MediaPlayer to check the wrong-tap sound. The tests cover switching categories
 * and searching, the letter toasts, starting over after the last letter, an answer with no cards
 * and an answer that is not a card list.
 */
package image.grid.puzzlerock.learnalphabate;

import static image.grid.puzzlerock.Swipes.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;

import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LearnAlphabateTest {
    private LearnAlphabate activity;
    private GridView grid;

    @Before
    public void setUp() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // HttpURLConnection sends http requests for any host to this proxy, so the port of the
        // server's base URL routes them all there.
        System.setProperty("http.proxyPort", String.valueOf(URI.create(StandIn.server.baseUrl()).getPort()));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // setup() triggers the first fetch, for the default category.
        activity = Robolectric.buildActivity(LearnAlphabate.class).setup().get();
        grid = activity.findViewById(R.id.lv);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Waits for the grid to show the cards "picture:letter, ...". */
    private void awaitCards(String cards) {
        assertTrue(StandIn.waitFor(() -> cards.equals(cards())));
        idle(100);
    }

    private String cards() {
        // Null until the first answer arrives, so an awaited card string cannot match before then.
        if (grid.getAdapter() == null) return null;
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AlphabateItem item = (AlphabateItem) grid.getAdapter().getItem(i);
            // Three cards give "apple.jpg:A, bush.jpg:B, cloud.jpg:C", and an empty list gives "".
            cards.append(i > 0 ? ", " : "").append(item.getImage()).append(':').append(item.getLetter());
        }
        return cards.toString();
    }

    private MediaPlayer beep() throws ReflectiveOperationException {
        // The adapter keeps its sound in the private field "player"; reflection reads the one held
        // by the adapter currently set.
        Field player = LearnAlphabate.AlphabateAdapter.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(grid.getAdapter());
    }

    @Test
    public void categoriesAndSearchFetchCardsAndTheExpectedLetterToasts() throws Exception {
        awaitCards("apple.jpg:A, bush.jpg:B, cloud.jpg:C");
        activity.findViewById(R.id.Animal).performClick();
        awaitCards("ant.jpg:A, bee.jpg:B, cat.jpg:C");
        ((SearchView) activity.findViewById(R.id.sv)).setQuery("cot", false);
        awaitCards("cot.jpg:C");
        activity.findViewById(R.id.Nature).performClick();
        awaitCards("apple.jpg:A, bush.jpg:B, cloud.jpg:C");
        // Waits until the first card's picture has loaded into its ImageView.
        assertTrue(StandIn.waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.img)).getDrawable() != null));

        // C is out of order while A is expected: it plays the beep and shows no toast.
        grid.getChildAt(2).performClick();
        assertTrue(beep().isPlaying());
        assertNull(ShadowToast.getTextOfLatestToast());
        grid.getChildAt(0).performClick();
        assertEquals("A", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(1).performClick();
        assertEquals("B", ShadowToast.getTextOfLatestToast());
        // A repeat tap on B adds no toast, so the count below is 3, for A, B and C.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("C", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());

        MediaPlayer bound = beep();
        // Asking the adapter for a fresh view for position 0 makes it release the player it held,
        // which leaves that player in END.
        grid.getAdapter().getView(0, null, grid);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bound).getState());
    }

    @Test
    public void afterTheLastLetterTheLessonStartsOverAtTheFirst() {
        String[] letters = activity.getResources().getStringArray(R.array.system);
        synchronized (StandIn.server) {
            // Each row is category, picture file and letter; one card per letter of R.array.system
            // goes under "Letters".
            for (String letter : letters) StandIn.server.letters.add(new String[]{"Letters", "letter" + letter + ".jpg", letter});
        }
        ((SearchView) activity.findViewById(R.id.sv)).setQuery("Letters", false);
        assertTrue(StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == letters.length));
        for (int i = 0; i < letters.length; i++) {
            // getView is called directly because the grid need not have a child for every card;
            // each tap is the next expected letter.
            grid.getAdapter().getView(i, null, grid).performClick();
            assertEquals(letters[i], ShadowToast.getTextOfLatestToast());
        }
        // After the last letter the first is expected again, so one more toast makes
        // letters.length + 1.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(letters.length + 1, ShadowToast.shownToastCount());
        assertEquals(letters[0], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWithNoCardsLeavesTheGridEmpty() {
        awaitCards("apple.jpg:A, bush.jpg:B, cloud.jpg:C");
        ((SearchView) activity.findViewById(R.id.sv)).setQuery("zebra", false);
        // An answer with no cards sets an adapter with zero items, so the rendered string is "".
        awaitCards("");
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void anAnswerThatIsNotTheCardListToastsUnableToParse() {
        awaitCards("apple.jpg:A, bush.jpg:B, cloud.jpg:C");
        // Points the fetch at an address whose answer is not the card list. The next category tap
        // then shows the parse error and sets no adapter.
        activity.fetchUrl = "http://puzzle-server.example/puzzle/learnalphabate/post/none.php";
        activity.findViewById(R.id.Baby).performClick();
        assertTrue(StandIn.waitFor(() -> "Unable to Parse".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(grid.getAdapter());
    }
}
