/*
 * Robolectric tests for AlphabatePuzzle on a 320x640dp screen. Setup sends the app's HTTP requests
 * to StandIn.server's port, clears the static picture so it is downloaded again, and waits for a
 * 30-tile board. Tests copy the private static tileOrder array by reflection before and after
 * gestures from Swipes and compare the copies. One test covers cutting, swaps, ignored swipes, the
 * timer and the preview; the other solves the board and replays it.
 */
package image.grid.puzzlerock;

import static image.grid.puzzlerock.Swipes.idle;
import static image.grid.puzzlerock.Swipes.showWindow;
import static image.grid.puzzlerock.Swipes.solve;
import static image.grid.puzzlerock.Swipes.swipe;
import static image.grid.puzzlerock.Swipes.swipeAt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.net.URI;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class AlphabatePuzzleTest {
    private AlphabatePuzzle activity;
    private GridView grid;

    @Before
    public void setUp() {
        // Using the server's port as an HTTP proxy routes the activity's plain HTTP fetches to it.
        // tearDown clears both properties so later test classes are not affected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(StandIn.server.baseUrl()).getPort()));
        // Gives every media source a 500 ms length with no preparation delay, so ShadowMediaPlayer
        // can play the step sound the test checks.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // sourceImage is static and would otherwise carry over from an earlier test, so the
        // download would not run again.
        AlphabatePuzzle.sourceImage = null;
        activity = showWindow(Robolectric.buildActivity(AlphabatePuzzle.class).setup().get());
        grid = activity.findViewById(R.id.grid);
        // 30 tiles is 5 columns by 6 rows.
        assertTrue(StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 30));
        idle(500);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * get(null) works only for static fields, which is all this helper reads.
     */
    private static Object field(String name) throws ReflectiveOperationException {
        Field field = AlphabatePuzzle.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static String[] tileOrder() throws ReflectiveOperationException {
        // Cloning keeps the snapshot fixed while the activity keeps swapping its own array.
        return ((String[]) field("tileOrder")).clone();
    }

    private String steps() {
        return ((TextView) activity.findViewById(R.id.steps)).getText().toString();
    }

    @Test
    public void downloadedPictureIsCutIntoFiveBySixAndSwipesSwapNeighbours() throws Exception {
        assertEquals(300, AlphabatePuzzle.sourceImage.getWidth());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("uploading..."));
        assertEquals(5, grid.getNumColumns());
        ListAdapter tiles = grid.getAdapter();
        for (int i = 0; i < 30; i++) {
            assertTrue(((ImageView) tiles.getItem(i)).getDrawable() instanceof BitmapDrawable);
        }

        String[] before = tileOrder();
        // With 5 columns, the tile below index 7 is 7 + 5 = 12, so those two tiles change places.
        swipe(grid, 7, "down");
        String[] after = tileOrder();
        assertEquals(before[7], after[12]);
        assertEquals(before[12], after[7]);
        assertEquals("1", steps());
        assertTrue(((MediaPlayer) field("stepSoundPlayer")).isPlaying());
        // Each of these swipes points off the board: 9 is in the right column, 29 in the bottom
        // row, 25 in the left column and 2 in the top row. None may move a tile or count a step.
        for (Object[] offBoard : new Object[][]{{9, "right"}, {29, "down"}, {25, "left"}, {2, "up"}}) {
            idle(500);
            swipe(grid, (Integer) offBoard[0], (String) offBoard[1]);
        }
        idle(500);
        // This point is inside the grid view but below the last row of tiles, so it hits no tile.
        swipeAt(grid, grid.getWidth() - 10, grid.getHeight() - 10, "left"); // below the tiles
        assertArrayEquals(after, tileOrder());
        assertEquals("1", steps());

        String time = AlphabatePuzzle.timer.getText().toString();
        // Three seconds is long enough for the timer text to change at least once.
        idle(3000);
        assertNotEquals(time, AlphabatePuzzle.timer.getText().toString());

        activity.findViewById(R.id.rr2).performClick();
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.imageview);
        // assertSame requires the preview to show the very Bitmap object held in sourceImage, not
        // a copy.
        assertSame(AlphabatePuzzle.sourceImage, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void solvingShowsTimeAndScoreAndReplayReshuffles() throws Exception {
        // solve plays the 5-column board to the end and returns the game-over dialog.
        Dialog gameOver = solve(grid, 5, AlphabatePuzzleTest::tileOrder);
        String time = ((TextView) gameOver.findViewById(R.id.timetaken)).getText().toString();
        assertEquals(AlphabatePuzzle.timer.getText().toString(), time);
        assertNotEquals("00:00", time);
        assertTrue(AlphabatePuzzle.scoreText.getText().toString().matches("Points : \\d+"));

        ListAdapter solved = grid.getAdapter();
        gameOver.findViewById(R.id.btnreplay).performClick();
        idle(100);
        assertFalse(gameOver.isShowing());
        assertEquals("0", steps());
        // Replay must install a new adapter, not reshuffle the old one in place.
        assertNotSame(solved, grid.getAdapter());
        assertEquals(30, grid.getAdapter().getCount());
    }
}
