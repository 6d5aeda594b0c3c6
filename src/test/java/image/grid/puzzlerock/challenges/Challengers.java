/*
 * Static helpers shared by the challenge tests, all working on one shared GameServer. Players and
 * matches are added straight into the server's collections, with matches added under the server's
 * lock, and a login is written into the app's preferences. Other helpers post form requests to the
 * server's ".php" endpoints and find the currently shown dialogs. Waits go through
 * StandIn.waitFor, wrapped in assertions, and the main looper's clock is advanced so countdowns
 * run.
 */
package image.grid.puzzlerock.challenges;

import static image.grid.puzzlerock.StandIn.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.library.LibraryDB;
import image.grid.puzzlerock.library.fragments.PageFragmentAll;

/** Players, login, server state and screens for the challenge tests. */
public final class Challengers {
    public static final GameServer server = StandIn.server;

    /**
     * Sets the media info provider on each call, so any screen started after it can prepare
     * sounds, then returns the application.
     */
    public static Application app() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        return RuntimeEnvironment.getApplication();
    }

    public static GameServer.Player player(String name) {
        // nanoTime makes the email unique, because each test instance creates players with the
        // same names.
        return server.addPlayer(name, name + System.nanoTime() + "@example.com", "Male", false);
    }

    public static void login(GameServer.Player p) {
        // The preferences file and keys are the ones the app reads for the current player; mode 0
        // is MODE_PRIVATE.
        app().getSharedPreferences("AppSharedpref", 0).edit().putString("CustomerID", "" + p.id).putString("Name", p.name).commit();
    }

    /** A challenge as playwithplayerid stores it: a library picture at level 6 (3x4). */
    public static GameServer.Match challenge(GameServer.Player from, GameServer.Player to, String status) {
        GameServer.Match m = new GameServer.Match();
        m.sender = from.id;
        m.receiver = to.id;
        m.level = "6";
        m.columns = "3";
        m.row = "4";
        // Always uses the first library row's picture, so tests that remove library rows would
        // shift it.
        m.imagename = server.library.get(0)[1];
        m.imagepath = server.baseUrl() + "libraryimages/" + m.imagename + ".jpg";
        m.libraryorcustom = "0";
        m.status = status;
        // Creation time in milliseconds, which the Mygames countdowns are based on; tests move it
        // back to age a challenge.
        m.created = System.currentTimeMillis();
        // Under the lock, id = largest existing id + 1, so concurrent server-side inserts cannot
        // reuse one. For example, ids 1, 2 and 5 give 6, and an empty list gives 1.
        synchronized (server) {
            m.id = server.matches.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            server.matches.add(m);
        }
        return m;
    }

    public static GameServer.Match newest(Predicate<GameServer.Match> which) {
        synchronized (server) {
            // reduce keeps the later element each time, so this is the last match in list order
            // that passes the filter, or null if none does.
            return server.matches.stream().filter(which).reduce((a, b) -> b).orElse(null);
        }
    }

    public static GameServer.Match sentBy(GameServer.Player p) {
        return newest(m -> m.sender == p.id);
    }

    public static void post(String endpoint, String form) throws Exception {
        // setDoOutput turns the request into a POST of the raw form body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + endpoint + ".php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes());
        // Reading the whole response makes the call wait until the server has handled the request.
        // An error status makes getInputStream throw, which fails the test.
        c.getInputStream().readAllBytes();
    }

    public static LibraryActivity library(Intent intent) {
        LibraryDB db = new LibraryDB(app());
        // Copies every server library row (page, name) into the local LibraryDB first, so the
        // library tabs have pictures without waiting for a sync. intent may be null.
        for (String[] row : server.library) db.addNewinlibrary(app(), row[0], row[1]);
        return Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
    }

    public static Dialog tapFirstPicture(LibraryActivity activity) {
        // Idling lets the fragments and their grids lay out, so adapter position 0 has a view
        // holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PageFragmentAll) {
                RecyclerView grid = f.getView().findViewById(R.id.rv);
                grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
            }
        }
        // The level dialog is recognised by its layout2 view.
        return dialogWith(R.id.layout2);
    }

    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back and skips dismissed ones. Returns null when
        // no showing dialog contains the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** The waiting dialog (Cancel, no spinner) once it shows. */
    public static Dialog awaitWaiting() {
        // Both the waiting dialog and the random spinner have a cancel button; only the spinner
        // has confirmlayout.
        await(() -> dialogWith(R.id.cancel) != null && dialogWith(R.id.cancel).findViewById(R.id.confirmlayout) == null);
        return dialogWith(R.id.cancel);
    }

    public static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    public static void await(BooleanSupplier done) {
        assertTrue(waitFor(done));
    }

    public static boolean visible(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName(), waitFor(() -> {
            // Drains the started-activity queue. Intents for other classes are consumed and
            // dropped until one names the requested class.
            for (Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Runs the main looper a second of clock at a time (countdowns) until done. */
    public static boolean inSeconds(int seconds, BooleanSupplier done) {
        // Each pass polls with a 200 wait and then moves the main looper clock one second. For
        // example, seconds = 3 allows three polls and three one-second steps, then a final check.
        for (int i = 0; i < seconds; i++) {
            if (waitFor(200, done)) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return done.getAsBoolean();
    }
}
