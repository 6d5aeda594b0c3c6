/*
 * Exercises login, logout and the online heartbeat through the library and profile screens against
 * the shared GameServer and the "AppSharedpref" preferences. Sign-in goes through a login-only
 * library button and the login sheet's Google button. A result is then handed back for request
 * code 1000 carrying an e-mail and a name. The tests read the created or found player from the
 * server, along with the stored CustomerID, Name and VIP. E-mails built from System.nanoTime keep
 * a run from matching players left by earlier tests. Logout is reached through the More dialog,
 * and the heartbeat test advances the main looper's clock while watching a player's lastActive.
 */
package image.grid.puzzlerock.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.SplashScreenActivity;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;

/** Log in with the Google sign-in stand-in (new and known e-mail, cancel, no push token), log out, and the online heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final GameServer server = StandIn.server;
    /**
     * The preference file the app keeps account state in; an empty CustomerID means logged out.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE);

    @Before
    public void sounds() {
        // Gives every MediaPlayer data source 500 ms of media, so the sounds screens create on
        // taps can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Set by signInFromLibrary so tests can read the screens it starts and check whether it
     * finishes.
     */
    private LibraryActivity library;

    /** Opens the login sheet through a login-only button of the library, taps its Google button and hands back the result. */
    private void signInFromLibrary(int resultCode, Intent result) {
        library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // For a logged-out user this button opens the login sheet instead of a screen.
        library.findViewById(R.id.friends).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.googlesignin).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(library).getNextStartedActivityForResult();
        // The sign-in screen must have been started for a result with request code 1000; the
        // result is delivered back under that same code.
        assertEquals(1000, signIn.requestCode);
        shadowOf(library).receiveResult(signIn.intent, resultCode, result);
    }

    private static Intent account(String email, String name) {
        return new Intent().putExtra("email", email).putExtra("name", name);
    }

    /** The next screen started, past the sign-in intent. */
    private static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep what it polled. Each poll takes the next
        // started intent and passes over those without a component, stopping at the first that
        // names a screen. If the wait runs out, the last polled value is returned, which may be
        // null.
        StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private GameServer.Player byEmail(String email) {
        synchronized (server) {
            // Matches the exact e-mail and gives null when no player has it.
            return server.players.values().stream().filter(p -> email.equals(p.email)).findFirst().orElse(null);
        }
    }

    private boolean seen(GameServer.Player player) {
        synchronized (server) {
            // Any lastActive above zero counts as seen; tests reset it to 0 to catch the next
            // heartbeat.
            return player.lastActive > 0;
        }
    }

    @Test
    public void newEmailAsksGenderThenCreatesThePlayerAndLogsIn() {
        // The fresh address belongs to no existing player, so sign-in takes the new-account path.
        String email = "ann" + System.nanoTime() + "@mail.test";
        signInFromLibrary(Activity.RESULT_OK, account(email, "ann lee"));
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null));
        Dialog gender = ShadowDialog.getLatestDialog();
        // The gender dialog cannot be cancelled, so the login cannot finish without a choice.
        assertFalse(shadowOf(gender).isCancelable());

        // The spinner starts on "Select gender", which sends nothing.
        StandIn.waitFor(500, () -> false);
        assertNull(byEmail(email));
        assertEquals("", prefs.getString("CustomerID", ""));

        ((Spinner) gender.findViewById(R.id.spinner)).setSelection(2);
        Intent next = awaitStarted(library);
        GameServer.Player player = byEmail(email);
        assertEquals("Female", player.gender);
        // A new player is stored with the push token obtained during sign-in.
        assertFalse(player.token.isEmpty());
        assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        assertEquals(player.id + "", prefs.getString("CustomerID", ""));
        assertEquals("ann lee", prefs.getString("Name", ""));
        assertFalse(prefs.getBoolean("VIP", true));
        // A successful login starts a new library and finishes the old one.
        assertTrue(library.isFinishing());
    }

    @Test
    public void knownEmailLogsInWithoutAskingGender() {
        GameServer.Player player = server.addPlayer("Bob", "bob" + System.nanoTime() + "@mail.test", "Male", false);
        // VIP set on the server must be copied into the VIP preference on login.
        player.vip = true;
        signInFromLibrary(Activity.RESULT_OK, account(player.email, "Bob"));
        assertEquals(LibraryActivity.class.getName(), awaitStarted(library).getComponent().getClassName());
        assertEquals(player.id + "", prefs.getString("CustomerID", ""));
        assertTrue(prefs.getBoolean("VIP", false));
        // No gender dialog appeared, because the latest dialog has no spinner.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinner));
    }

    @Test
    public void cancelledOrTokenlessSignInToastsAndStaysLoggedOut() {
        // Player count before both attempts; it must be unchanged at the end.
        int players = server.players.size();
        signInFromLibrary(Activity.RESULT_CANCELED, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Runs queued main-thread work so the toast and the sheet's dismissal happen before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Google Sign in cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // Makes the FirebaseMessaging token request fail, covering an accepted sign-in that yields
        // no push token. The finally block restores it so later tests get tokens.
        FirebaseMessaging.tokenFailure = new IOException("SERVICE_NOT_AVAILABLE");
        try {
            signInFromLibrary(Activity.RESULT_OK, account("eve" + System.nanoTime() + "@mail.test", "Eve"));
            Dialog progress = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Token not recieved from firebase !", ShadowToast.getTextOfLatestToast());
            assertFalse(progress.isShowing());
        } finally {
            FirebaseMessaging.tokenFailure = null;
        }
        assertEquals(players, server.players.size());
        assertEquals("", prefs.getString("CustomerID", ""));
    }

    @Test
    public void logoutFromMoreClearsTheAccountAndReturnsToSplash() {
        GameServer.Player player = server.addPlayer("Cid", "cid@mail.test", "Male", false);
        // GameSound OFF and DNDstatus ON are set so that logout can be seen resetting both to ON.
        prefs.edit().putString("CustomerID", player.id + "").putString("Name", "Cid").putBoolean("VIP", true)
                .putString("GameSound", "OFF").putString("DNDstatus", "ON").commit();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Records every MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> sounds.add(shadow));
        library.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm.findViewById(R.id.txt_body));
        confirm.findViewById(R.id.btn_yes).performClick();
        // With the game sound off, the taps' sounds are not played and their players are released
        assertFalse(sounds.isEmpty());
        // END is the state a MediaPlayer reaches once released.
        assertTrue(sounds.stream().allMatch(sound -> sound.getState() == ShadowMediaPlayer.State.END));

        Intent next = awaitStarted(library);
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Successfully logged out", ShadowToast.getTextOfLatestToast());
        // The default "x" shows that these keys are stored as empty strings rather than removed.
        assertEquals("", prefs.getString("CustomerID", "x"));
        assertEquals("", prefs.getString("Name", "x"));
        assertFalse(prefs.getBoolean("VIP", true));
        assertEquals("ON", prefs.getString("GameSound", ""));
        assertEquals("ON", prefs.getString("DNDstatus", ""));
    }

    @Test
    public void resumedScreenSendsTheHeartbeatEveryTwoMinutes() {
        GameServer.Player player = server.addPlayer("Dee", "dee@mail.test", "Female", false);
        // Starting from zero makes the first heartbeat observable.
        player.lastActive = 0;
        prefs.edit().putString("CustomerID", player.id + "").commit();
        // setup() runs through resume, which sends the first heartbeat without waiting.
        ActivityController<S_ProfileActivity> profile = Robolectric.buildActivity(S_ProfileActivity.class).setup();
        assertTrue(StandIn.waitFor(() -> seen(player)));

        synchronized (server) {
            player.lastActive = 0;
        }
        // A second of real time with the looper clock unchanged must bring no update, so
        // heartbeats come only from the scheduled interval.
        StandIn.waitFor(1000, () -> false);
        assertFalse(seen(player));
        // Advancing the main looper's clock by two minutes runs the next scheduled heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(StandIn.waitFor(() -> seen(player)));

        // Paused, the screen sends none; resumed, it sends them again
        profile.pause();
        synchronized (server) {
            player.lastActive = 0;
        }
        // While the screen is paused, two minutes of looper time bring no heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        StandIn.waitFor(1000, () -> false);
        assertFalse(seen(player));
        profile.resume();
        // Resuming sends one again at once, without waiting out the interval.
        assertTrue(StandIn.waitFor(() -> seen(player)));
    }
}
