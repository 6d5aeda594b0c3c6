package image.grid.puzzlerock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Swipes on the tile grids of the single-player puzzle screens, as a finger would make them. */
public final class Swipes {

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric leaves an activity's window marked not visible, and a Chronometer ticks only in a visible one. */
    public static <T extends Activity> T showWindow(T activity) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity;
    }

    /**
     * A fling of 150 px from the middle of the cell at position, then time for the grid's next
     * layout. Swipes less than 300 ms apart would count as a double tap, so callers wait between them.
     */
    public static void swipe(GridView grid, int position, String direction) {
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        swipeAt(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, direction);
    }

    /** The same fling from the point x, y of the grid, on a tile or not. */
    public static void swipeAt(GridView grid, float x, float y, String direction) {
        float dx = direction.equals("left") ? -150 : direction.equals("right") ? 150 : 0;
        float dy = direction.equals("up") ? -150 : direction.equals("down") ? 150 : 0;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(50);
    }

    /**
     * Swipes tile 0, then 1, ... to its place, each along its row and then up its column, until the
     * game-over dialog shows; codes reads the screen's tile order.
     */
    public static Dialog solve(GridView grid, int columns, Callable<String[]> codes) throws Exception {
        idle(500);
        if (Arrays.equals(codes.call(), solved(codes.call().length))) {
            swipe(grid, 0, "right");
            idle(500);
        }
        for (int target = 0; target < codes.call().length; target++) {
            int at;
            while ((at = Arrays.asList(codes.call()).indexOf(String.valueOf(target))) != target) {
                String direction = at % columns > target % columns ? "left" : at % columns < target % columns ? "right" : "up";
                swipe(grid, at, direction);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.okbtn) != null) {
                    return dialog;
                }
                int to = at + (direction.equals("left") ? -1 : direction.equals("right") ? 1 : -columns);
                assertEquals(String.valueOf(target), codes.call()[to]);
                idle(500);
            }
        }
        throw new AssertionError("no game-over dialog");
    }

    private static String[] solved(int length) {
        String[] codes = new String[length];
        for (int i = 0; i < length; i++) codes[i] = String.valueOf(i);
        return codes;
    }
}
