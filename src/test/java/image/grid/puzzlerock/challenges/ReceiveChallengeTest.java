/*
 * Covers challenges addressed to the logged-in player: the Mygames list and its countdowns,
 * rejecting and accepting, the splash screen opened from a challenge push, and the polling
 * services. Each test gets three fresh players, places matches directly on the shared server, and
 * logs in before building screens. Countdowns are driven by advancing the main looper's clock.
 * Service failures are simulated by adding endpoint names to server.failing, which finally blocks
 * remove again so the shared server does not stay failing for other tests.
 */
package image.grid.puzzlerock.challenges;

import static image.grid.puzzlerock.StandIn.waitFor;
import static image.grid.puzzlerock.challenges.Challengers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.SplashScreenActivity;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.mygames.Mygames;
import image.grid.puzzlerock.play.NewPlayActivity;
import image.grid.puzzlerock.service.AutoReceiveChallengeService;
import image.grid.puzzlerock.service.ChallengeService;
import image.grid.puzzlerock.service.KeepCheckWinnerService;

/** Challenges for me: the Mygames list, the tap on a challenge notification and the background checks. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveChallengeTest {
    /**
     * JUnit builds a new instance per test, so each test gets three new players.
     */
    private final GameServer.Player me = player("Meg"), sue = player("Sue"), tom = player("Tom");
    private Mygames mygames;

    private RecyclerView mygames(int rows) {
        login(me);
        // Kept in a field so a test can check whether the last reject finished the screen.
        mygames = Robolectric.buildActivity(Mygames.class).setup().get();
        RecyclerView list = mygames.findViewById(R.id.rv);
        // Rows load asynchronously, so the child count is awaited.
        await(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void mygamesListsWhatWaitsAndRejectRemovesItTheLastClosingTheList() {
        GameServer.Match first = challenge(sue, me, "0"), second = challenge(tom, me, "0");
        // A challenge with status "2", the value a reject sets, must not be listed, so two rows
        // are expected.
        challenge(sue, me, "2");
        // Aging Tom's challenge by 50 seconds only while the list loads makes his countdown start
        // nearly spent.
        second.created -= 50000;
        RecyclerView list = mygames(2);
        second.created += 50000; // Tom's row counts down from 9 seconds or less; the server keeps it
        View row = list.getChildAt(0);
        // Level 6 with 3 columns and 4 rows renders as "Level: 6 (3X4)"; row 0 is Tom's.
        assertEquals("Tom Level: 6 (3X4)", text(row, R.id.name) + " " + text(row, R.id.level));
        // Within two clock seconds, Tom's timer shows a single digit from 1 to 8.
        assertTrue(inSeconds(2, () -> text(row, R.id.textViewTime).matches("[1-8]")));
        row.findViewById(R.id.rejectchallnge).performClick();
        // The reject removes the row and sets the server status to "2".
        await(() -> list.getChildCount() == 1 && second.status.equals("2"));
        // Sue's row, now in the view that counted Tom's time, outlives Tom's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten clock seconds, Sue's row, rebound into the view that ran Tom's timer, is still
        // shown.
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
        assertEquals("0", first.status);
        assertFalse(mygames.isFinishing());
        list.getChildAt(0).findViewById(R.id.rejectchallnge).performClick();
        // Rejecting the last row finishes Mygames at once, while the server update arrives later,
        // so it is awaited after.
        assertTrue(mygames.isFinishing());
        await(() -> first.status.equals("2"));
    }

    @Test
    public void aRowWhoseCountdownEndedShowsTheNextChallengeAfterAReject() {
        challenge(sue, me, "0");
        GameServer.Match ended = challenge(tom, me, "0");
        challenge(tom, me, "0");
        // This challenge stays aged, so its row's countdown runs out within the ten clock seconds
        // below and the row is hidden.
        ended.created -= 50000;
        RecyclerView list = mygames(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());
        list.getChildAt(0).findViewById(R.id.rejectchallnge).performClick();
        await(() -> list.getChildCount() == 2);
        View sues = list.getChildAt(1);
        assertEquals("Sue", text(sues, R.id.name));
        assertEquals(View.VISIBLE, sues.getVisibility());
        // Sue's fresh countdown reads between 10 and 49.
        assertTrue(waitFor(200, () -> text(sues, R.id.textViewTime).matches("[1-4][0-9]")));
    }

    @Test
    public void acceptOfAChallengeThatStoppedWaitingIsNotAvailable() {
        GameServer.Match m = challenge(sue, me, "0");
        View row = mygames(1).getChildAt(0);
        // The status changes on the server after the list has loaded, so only the accept request
        // finds the challenge no longer waiting.
        m.status = "2";
        row.findViewById(R.id.accept).performClick();
        started(LibraryActivity.class);
        assertEquals("This game is not available", ShadowToast.getTextOfLatestToast());
    }

    // Sue challenges me from her device; the tap on its notification opens the splash with its data.
    private Intent pushTap() throws Exception {
        // Uses the second library picture, at level 2 with 2 columns and 3 rows, posted the same
        // way the app sends a challenge.
        String image = server.library.get(1)[1];
        post("playwithplayerid", "playernamefirstletter=m&playerid=" + me.id + "&c_id=" + sue.id + "&level=2&columns=2&row=3"
                + "&imagepath=" + server.baseUrl() + "libraryimages/" + image + ".jpg&imagename=" + image + "&libraryorcustom=0");
        Intent tap = new Intent(app(), SplashScreenActivity.class);
        // The last push the server recorded becomes the tap's extras, as the system would deliver
        // them to the splash screen.
        server.pushes.get(server.pushes.size() - 1).data.forEach(tap::putExtra);
        login(me);
        return tap;
    }

    @Test
    public void notificationTapClosesTheRunningGameDownloadsThePictureAndAccepts() throws Exception {
        Intent tap = pushTap();
        String single = server.library.get(0)[1];
        // Caches the first library picture so the already-running game can start from it.
        Files.write(new File(app().getCacheDir(), single).toPath(), server.files.get("libraryimages/" + single + ".jpg"));
        NewPlayActivity running = Robolectric.buildActivity(NewPlayActivity.class, new Intent().putExtra("matchid", "0")
                .putExtra("imagename", single).putExtra("imagepath", "").putExtra("Level", "1")
                .putExtra("COLUMNS", "2").putExtra("ROW", "2").putExtra("DIMENSIONS", "4")).setup().get();
        Robolectric.buildActivity(SplashScreenActivity.class, tap).setup();
        Intent game = started(NewPlayActivity.class);
        // The push tap must finish the running game, accept Sue's challenge and start a new game
        // at 2x3 = 6 pieces.
        assertTrue(running.isFinishing());
        GameServer.Match m = sentBy(sue);
        assertEquals("1", m.status);
        assertEquals(sue.id + " " + m.id + " 6", game.getStringExtra("otherplayerID") + " " + game.getStringExtra("matchid") + " " + game.getStringExtra("DIMENSIONS"));
        // The challenge picture was downloaded into the cache under its image name.
        assertTrue(new File(app().getCacheDir(), m.imagename).length() > 0);
    }

    @Test
    public void aPictureNameLeadingOutOfTheCacheDoesNothing() throws Exception {
        // Replaces the pushed picture name with a relative path that leaves the cache directory.
        Robolectric.buildActivity(SplashScreenActivity.class, pushTap().putExtra("imagename", "../escaped")).setup();
        // Only lets 1500 pass for background work; the result is ignored.
        waitFor(1500, () -> false);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("0", sentBy(sue).status);
        // Nothing may be written beside the cache directory, where "../escaped" would resolve.
        assertFalse(new File(app().getCacheDir().getParentFile(), "escaped").exists());
    }

    @Test
    public void loggedInStartsTheChecksThatShowTheBadgeAndReloadMygames() throws Exception {
        // Static counters are reset so the equality checks below count only this test's challenge.
        BaseActivity.pendinggames = 0;
        ActivityController<LibraryActivity> library = Robolectric.buildActivity(LibraryActivity.class).setup();
        // Before login, resuming the library starts no service.
        assertNull(shadowOf(app()).getNextStartedService());
        login(me);
        // After login, a pause and resume starts ChallengeService and then
        // AutoReceiveChallengeService, in that order.
        library.pause().resume();
        assertEquals(ChallengeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(AutoReceiveChallengeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        assertEquals(View.GONE, LibraryActivity.gamebadge.getVisibility());
        challenge(sue, me, "0");
        post("sendnewmsg", "msg=Hi&myc_id=" + sue.id + "&otherplayerID=" + me.id);
        BaseActivity.totalunreadmsgcount = 0;
        // The two polled endpoints fail until they are removed, so the service must keep polling
        // after errors.
        server.failing.addAll(List.of("getchallengeforme", "getmsghome"));
        ServiceController<ChallengeService> service = Robolectric.buildService(ChallengeService.class).create();
        try {
            waitFor(1500, () -> false); // the first polls fail
            server.failing.removeAll(List.of("getchallengeforme", "getmsghome"));
            // One waiting challenge and one unread message must show the game badge and set both
            // counters to 1.
            await(() -> LibraryActivity.gamebadge.getVisibility() == View.VISIBLE && BaseActivity.pendinggames == 1
                    && BaseActivity.totalunreadmsgcount == 1);
            RecyclerView rows = mygames(1);
            challenge(tom, me, "0");
            // A challenge added after Mygames loaded must appear within six clock seconds through
            // the service's reload.
            assertTrue(inSeconds(6, () -> rows.getChildCount() == 2));
        } finally {
            server.failing.removeAll(List.of("getchallengeforme", "getmsghome"));
            service.destroy();
        }
    }

    @Test
    public void keepCheckWinnerRestartsStickyAndPollsOnAfterAFailure() {
        login(me);
        challenge(sue, me, "0");
        BaseActivity.pendinggames = 0;
        server.failing.add("getchallengeforme");
        ServiceController<KeepCheckWinnerService> service = Robolectric.buildService(KeepCheckWinnerService.class).create();
        try {
            service.get().onStartCommand(null, 0, 1); // the system's restart after the process was killed
            waitFor(1500, () -> false); // the first poll fails
            server.failing.remove("getchallengeforme");
            await(() -> BaseActivity.pendinggames == 1);
        } finally {
            server.failing.remove("getchallengeforme");
            service.destroy();
        }
    }

    @Test
    public void autoReceiveHasARandomPlayerChallengeMe() {
        login(me);
        // Opening the library loads the random player list the auto-receive service picks from.
        library(null);
        await(() -> !BaseActivity.randomusermodal.isEmpty());
        // Creating the service is enough to start its work, and destroying it right away still
        // lets a random player's challenge reach the server.
        Robolectric.buildService(AutoReceiveChallengeService.class).create().destroy();
        await(() -> newest(m -> m.receiver == me.id) != null);
        GameServer.Match auto = newest(m -> m.receiver == me.id);
        assertTrue(BaseActivity.randomusermodal.stream().anyMatch(r -> r.getId() == auto.sender));
        // The automatic challenge uses a level from 1 to 4 and a picture that exists in the server
        // library.
        assertTrue(auto.level.matches("[1-4]"));
        assertTrue(server.library.stream().anyMatch(row -> row[1].equals(auto.imagename)));
    }
}
