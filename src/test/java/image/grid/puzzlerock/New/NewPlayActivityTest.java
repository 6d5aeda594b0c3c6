/*
 * Robolectric tests for NewPlayActivity on a 320x640dp screen. start builds, sets up and shows the
 * activity, and a test then picks a board size and loads a picture. The picture comes either from
 * a faked gallery result whose decoded size ShadowBitmapFactory supplies, or from the library
 * dialog fetched over HTTP from StandIn.server through a proxy. The private static tileCodes array
 * is copied by reflection to compare tile order around swipes, and tileBitmaps counts distinct
 * tile bitmaps. Static fields of the activity (sourceImage, moveSound, gameTimer, scoreText) are
 * read directly, and sourceImage is cleared before each start so no picture carries over.
 */
package image.grid.puzzlerock.New;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static image.grid.puzzlerock.Swipes.idle;
import static image.grid.puzzlerock.Swipes.showWindow;
import static image.grid.puzzlerock.Swipes.solve;
import static image.grid.puzzlerock.Swipes.swipe;
import static image.grid.puzzlerock.Swipes.swipeAt;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import image.grid.puzzlerock.LibraryItem;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class NewPlayActivityTest {
    /**
     * SIZES and TILES are parallel arrays: button i must produce TILES[i] tiles, rows times
     * columns, e.g. h3x4 gives 3 × 4 = 12.
     */
    private static final int[] SIZES = {R.id.h2x2, R.id.h2x3, R.id.h2x4, R.id.h2x5, R.id.h3x3, R.id.h3x4,
            R.id.h3x5, R.id.h4x4, R.id.h4x5, R.id.h5x5};
    private static final int[] TILES = {4, 6, 8, 10, 9, 12, 15, 16, 20, 25};

    @Before
    public void setUp() {
        // Routes the activity's plain HTTP requests to the server's port; tearDown clears the
        // properties again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(StandIn.server.baseUrl()).getPort()));
        // A 500 ms length with no preparation delay lets ShadowMediaPlayer play the move sound.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        NewPlayActivity.sourceImage = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static NewPlayActivity start() {
        return showWindow(Robolectric.buildActivity(NewPlayActivity.class).setup().get());
    }

    /** Checks a size button, picks a width x height picture from the gallery and waits for its tiles. */
    private static GridView pickFromGallery(NewPlayActivity activity, int size, int tiles, int width, int height) {
        activity.findViewById(size).performClick();
        activity.findViewById(R.id.plusbtn).performClick();
        // The plus button launches a chooser, so the actual pick intent sits inside it under
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The URI is made unique per size button. The hints make any bitmap decoded from it width
        // × height pixels without a real file.
        Uri uri = Uri.parse("content://media/external/images/media/" + size);
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, width, height);
        // Hands the pick back to the activity as if the user had chosen that URI.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return awaitBoard(activity, tiles);
    }

    private static GridView awaitBoard(NewPlayActivity activity, int tiles) {
        GridView grid = activity.findViewById(R.id.grid);
        assertTrue(StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == tiles));
        // Leaves time for the board to settle before a test measures it or swipes on it.
        idle(500);
        return grid;
    }

    private static String[] tileCodes() throws ReflectiveOperationException {
        Field field = NewPlayActivity.class.getDeclaredField("tileCodes");
        field.setAccessible(true);
        // Copied so later swaps inside the activity do not change the snapshot.
        return ((String[]) field.get(null)).clone();
    }

    /**
     * A set counts a repeated bitmap only once, so its size equals the tile count only when the
     * tiles are different bitmaps.
     */
    private static Set<Object> tileBitmaps(ListAdapter adapter) {
        Set<Object> bitmaps = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            bitmaps.add(((BitmapDrawable) ((ImageView) adapter.getItem(i)).getDrawable()).getBitmap());
        }
        return bitmaps;
    }

    @Test
    public void eachBoardSizeCutsAGalleryPictureIntoThatManyTiles() {
        for (int i = 0; i < SIZES.length; i++) {
            // Cleared on every pass so each board is cut from a fresh pick, not from the previous
            // picture.
            NewPlayActivity.sourceImage = null;
            NewPlayActivity activity = start();
            GridView grid = pickFromGallery(activity, SIZES[i], TILES[i], 300, 300);
            assertEquals(TILES[i], tileBitmaps(grid.getAdapter()).size());
            assertEquals(View.GONE, activity.findViewById(R.id.pluslayout).getVisibility());
            assertEquals("0", ((TextView) activity.findViewById(R.id.steps)).getText().toString());
        }
    }

    @Test
    public void libraryDialogFetchesByCategoryAndSearchAndCutsTheTappedPicture() throws Exception {
        NewPlayActivity activity = start();
        activity.findViewById(R.id.h3x3).performClick();
        activity.findViewById(R.id.librarybtn).performClick();
        Dialog library = ShadowDialog.getLatestDialog();
        GridView list = library.findViewById(R.id.lv);
        // The library first lists 2 pictures. The Animal category then puts "brown.jpg" first, and
        // submitting the search "pink" narrows the list to one picture.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        library.findViewById(R.id.Animal).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null
                && ((LibraryItem) list.getAdapter().getItem(0)).getLibrary().equals("brown.jpg")));
        ((SearchView) library.findViewById(R.id.sv)).setQuery("pink", true);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && ((LibraryItem) list.getAdapter().getItem(0)).getLibrary().equals("pink.jpg")));
        // getChildAt(0) finds only rows the list has already laid out, so the test gives it time
        // before tapping.
        idle(100);
        list.getChildAt(0).performClick();
        GridView grid = awaitBoard(activity, 9);
        assertFalse(library.isShowing());
        assertEquals(300, NewPlayActivity.sourceImage.getWidth());
        // The chosen size is saved in the "HowmaycutName" preferences under "Howmanycut".
        assertEquals("H3x3", activity.getSharedPreferences("HowmaycutName", 0).getString("Howmanycut", ""));
        assertTrue(solve(grid, 3, NewPlayActivityTest::tileCodes).isShowing());
    }

    @Test
    public void libraryAnswerThatIsNotTheListToastsUnableToParse() {
        NewPlayActivity activity = start();
        // Points the fetch at a URL whose reply is not the library list, which must produce the
        // parse toast and leave the list without an adapter.
        activity.fetchUrl = "http://puzzle-library.example/puzzle/library/none.php";
        activity.findViewById(R.id.librarybtn).performClick();
        assertTrue(StandIn.waitFor(() -> "Unable to Parse".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).getAdapter());
    }

    @Test
    public void swipeSwapsNeighboursCountsPlaysAndTheTimerRuns() throws Exception {
        NewPlayActivity activity;
        GridView grid;
        String[] before;
        do { // the board is shuffled at random; one that the swaps below (0-1, then 1-3) solve ends the game
            activity = start();
            grid = pickFromGallery(activity, R.id.h2x2, 4, 200, 120);
            before = tileCodes();
        } while (Arrays.asList("1023", "3021").contains(String.join("", before)));
        TextView steps = activity.findViewById(R.id.steps);
        // On a 2-column board, swiping tile 0 right swaps it with tile 1.
        swipe(grid, 0, "right");
        String[] after = tileCodes();
        assertEquals(before[0], after[1]);
        assertEquals(before[1], after[0]);
        assertEquals("1", steps.getText().toString());
        assertTrue(NewPlayActivity.moveSound.isPlaying());
        idle(500);
        // Tile 1 is in the right column and tile 0 in the top row, so these two swipes point off
        // the board. Together with the tap below the tiles, they must leave the order and the step
        // count unchanged.
        swipe(grid, 1, "right");
        idle(500);
        swipe(grid, 0, "up");
        idle(500);
        swipeAt(grid, 80, grid.getHeight() - 10, "up"); // below the tiles
        assertArrayEquals(after, tileCodes());
        assertEquals("1", steps.getText().toString());

        // fit mode: columns of half the screen width, rows as high as the picture's ratio makes them
        View cell = grid.getChildAt(0);
        // In fit mode a column is half of the 320 px width, 160 px. A 200×120 picture gives a row
        // height of 160 × 120 / 200 = 96 px.
        assertEquals(160, cell.getLayoutParams().width);
        assertEquals(96, cell.getLayoutParams().height);
        // In fill mode each cell becomes half of the grid's measured width and height. The checks
        // read the first cell after the next swipe.
        activity.findViewById(R.id.fillbtn).performClick();
        idle(500);
        swipe(grid, 3, "up");
        cell = grid.getChildAt(0);
        assertEquals(grid.getMeasuredWidth() / 2, cell.getLayoutParams().width);
        assertEquals(grid.getMeasuredHeight() / 2, cell.getLayoutParams().height);

        String time = NewPlayActivity.gameTimer.getText().toString();
        // Three seconds is long enough for the timer text to change.
        idle(3000);
        assertNotEquals(time, NewPlayActivity.gameTimer.getText().toString());
    }

    @Test
    public void solvingShowsTimeAndScoreReplayReshufflesAndOkClears() throws Exception {
        NewPlayActivity activity = start();
        GridView grid = pickFromGallery(activity, R.id.h2x2, 4, 300, 300);
        // Saved so that, after replay, the board can be shown to reuse exactly the same tile
        // bitmaps in a new order.
        Set<Object> tiles = tileBitmaps(grid.getAdapter());
        Dialog gameOver = solve(grid, 2, NewPlayActivityTest::tileCodes);
        String time = ((TextView) gameOver.findViewById(R.id.timetaken)).getText().toString();
        assertEquals(NewPlayActivity.gameTimer.getText().toString(), time);
        assertNotEquals("00:00", time);
        assertTrue(NewPlayActivity.scoreText.getText().toString().matches("Points : \\d+"));

        gameOver.findViewById(R.id.btnreplay).performClick();
        idle(100);
        assertFalse(gameOver.isShowing());
        assertEquals("0", ((TextView) activity.findViewById(R.id.steps)).getText().toString());
        assertEquals(tiles, tileBitmaps(grid.getAdapter()));

        gameOver = solve(grid, 2, NewPlayActivityTest::tileCodes);
        // OK clears the picture and the board and brings back the empty "plus" screen.
        gameOver.findViewById(R.id.okbtn).performClick();
        idle(100);
        assertNull(NewPlayActivity.sourceImage);
        assertNull(grid.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pluslayout).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void previewShowsThePictureAndBackLeavesOrStartsEmpty() {
        NewPlayActivity activity = start();
        activity.findViewById(R.id.rr2).performClick();
        // Without a picture, the preview button only shows a toast.
        assertEquals("Select image first", ShadowToast.getTextOfLatestToast());
        pickFromGallery(activity, R.id.h2x2, 4, 300, 300);
        activity.findViewById(R.id.rr2).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView picture = preview.findViewById(R.id.imageview);
        assertSame(NewPlayActivity.sourceImage, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        idle(100);
        // The preview must be drawn wider than half the screen's width in pixels.
        assertTrue(picture.getWidth() > activity.getResources().getDisplayMetrics().widthPixels / 2);
        preview.findViewById(R.id.closebtn).performClick();
        assertFalse(preview.isShowing());

        // Clears earlier launches so the check below sees only what back starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With a picture loaded, back clears it, starts a fresh NewPlayActivity and finishes this
        // one. With an empty board, back only finishes.
        activity.onBackPressed();
        assertNull(NewPlayActivity.sourceImage);
        assertEquals(NewPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        NewPlayActivity empty = start();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void thirdStartAsksForARating() {
        for (int started = 1; started <= 3; started++) {
            start();
            // Copied because the lambda needs an effectively final value, while the loop counter
            // changes.
            int count = started;
            assertTrue(StandIn.waitFor(() -> RuntimeEnvironment.getApplication()
                    .getSharedPreferences("startnum", 0).getInt("startnum", 0) == count));
            // The launch counter lives in the "startnum" preferences; only the third start may
            // show the rating dialog.
            assertEquals(count == 3, ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this game", shadowOf(rate).getTitle());
    }
}
