package image.grid.puzzlerock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** One game server stand-in for the test run, with the app pointed at it (before BaseActivity loads). */
public final class StandIn {
    public static final GameServer server = GameServer.start();

    static {
        System.setProperty("puzzle.baseurl", server.baseUrl());
    }

    public static boolean waitFor(BooleanSupplier done) {
        return waitFor(15000, done);
    }

    /** Runs the paused main looper, clock and wall time moving together, until done or the time passed. */
    public static boolean waitFor(long millis, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }
}
