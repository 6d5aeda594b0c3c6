package image.grid.puzzlerock.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;

/** Puzzle games for the tests: intents, players, matches, flings on the real board and the screens that follow. */
public final class Games {
    /** Level 1..10: columns, rows. */
    static final int[][] GRIDS = {{2, 2}, {2, 3}, {2, 4}, {2, 5}, {3, 3}, {3, 4}, {3, 5}, {4, 4}, {4, 5}, {5, 5}};

    /** A game on a library image; matchid "0" is a solo game. */
    public static Intent intent(String matchid, int level, String imagename) {
        // Level n uses GRIDS[n - 1]: level 10 gives 5 x 5, so COLUMNS "5", ROW "5" and DIMENSIONS
        // "25", all as strings. A level outside 1..10 throws.
        int[] grid = GRIDS[level - 1];
        return new Intent(RuntimeEnvironment.getApplication(), NewPlayActivity.class).putExtra("matchid", matchid)
                .putExtra("Level", "" + level).putExtra("imagename", imagename)
                .putExtra("imagepath", StandIn.server.baseUrl() + "libraryimages/" + imagename + ".jpg")
                .putExtra("COLUMNS", "" + grid[0]).putExtra("ROW", "" + grid[1]).putExtra("DIMENSIONS", "" + grid[0] * grid[1]);
    }

    public static void loginAs(GameServer.Player player) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE)
                .edit().putString("CustomerID", "" + player.id).commit();
    }

    public static GameServer.Player player(String name) {
        // The nanoTime in the email keeps the addresses distinct when the same name is added more
        // than once.
        return StandIn.server.addPlayer(name, name + System.nanoTime() + "@example.com", "Male", false);
    }

    /** An accepted challenge, as the challenge flow leaves it. */
    public static GameServer.Match match(GameServer.Player sender, GameServer.Player receiver) {
        synchronized (StandIn.server) {
            GameServer.Match m = new GameServer.Match();
            // The new id is one above the largest, or 1 when there are no matches.
            m.id = StandIn.server.matches.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            m.sender = sender.id;
            m.receiver = receiver.id;
            m.status = "1";
            StandIn.server.matches.add(m);
            return m;
        }
    }

    /**
     * Static, so it is shared by all tests; stopAll() empties it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen; stopAll() destroys it after the test, which ends its polling. */
    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        // Every media source reports a 500 ms length, so the screen's sounds can be created.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        screens.add(Robolectric.buildActivity(screen, intent).setup());
        // The controller just added is the last one in the list.
        return screen.cast(screens.get(screens.size() - 1).get());
    }

    public static void stopAll() {
        // Runs pause, stop and destroy, in lifecycle order.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
    }

    static NewPlayActivity start(Intent intent) {
        NewPlayActivity game = show(NewPlayActivity.class, intent);
        GridView grid = game.findViewById(R.id.grid);
        int tiles = Integer.parseInt(intent.getStringExtra("DIMENSIONS"));
        // The board fills later, so this polls until the adapter holds all DIMENSIONS tiles and at
        // least one cell is laid out.
        assertTrue(StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == tiles && grid.getChildCount() > 0));
        return game;
    }

    public static String[] tiles() {
        // Position i of the array holds the number, as a string, of the tile shown there.
        return ReflectionHelpers.getStaticField(NewPlayActivity.class, "tileList");
    }

    public static boolean inOrder() {
        // The sort is numeric, so "10" comes after "9"; {"1", "0", "3", "2"} is not in order, but
        // {"0", "1", "2", "3"} is.
        return Arrays.equals(tiles(), Arrays.stream(tiles()).sorted((a, b) -> Integer.parseInt(a) - Integer.parseInt(b)).toArray());
    }

    static void swipe(GridView grid, int position, String direction) {
        // The child index is the position minus the first visible one, so the position must be on
        // screen.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        fling(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, direction);
    }

    /** A finger moving 150 px in 50 ms from (x, y). */
    static void fling(GridView grid, float x, float y, String direction) {
        // Each of the two moves is 75 px, 150 px in all; any other direction string gives no
        // movement.
        float dx = direction.equals("left") ? -75 : direction.equals("right") ? 75 : 0;
        float dy = direction.equals("up") ? -75 : direction.equals("down") ? 75 : 0;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + 2 * dx, y + 2 * dy, 0));
        // Advancing the looper 20 ms lets the work posted by the gesture run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Brings the tiles home one by one; the swipe that puts the last one home ends the game. */
    static void solve(GridView grid) {
        int columns = grid.getNumColumns();
        // A board already in order needs no swipe, so nothing would end the game; swiping 0 right
        // swaps the first two tiles first.
        if (inOrder()) swipe(grid, 0, "right");
        // For tile i, its position p is moved along its row to i's column, then up to i; these
        // swaps touch only positions at or after i, so tiles already home stay put.
        for (int i = 0; i < tiles().length; i++) {
            int p = Arrays.asList(tiles()).indexOf("" + i);
            for (; p % columns > i % columns; p--) swipe(grid, p, "left");
            for (; p % columns < i % columns; p++) swipe(grid, p, "right");
            for (; p > i; p -= columns) swipe(grid, p, "up");
        }
    }

    /** The next screen the app starts, which must be the given one. */
    public static Intent awaitStarted(Class<?> screen) {
        // The one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity hands each intent out once.
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The game over screen's result dialog, once the result is known. */
    public static Dialog result() {
        // Polls until the latest dialog holds the result view.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.result) != null));
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
