/*
 * Covers each way of sending a challenge from the level dialog: typed player id, friend, recent
 * opponent, random spinner and preset opponent, ending in the waiting dialog. Before each test,
 * Ann and Bob become accepted friends with one finished match won by each, one of them on a custom
 * picture stored under "gameimages". The library then opens and its first picture is tapped.
 * Screens opened from the dialog are built from their started intent, and once they finish, their
 * result is passed back to the library activity. Each test checks the match the server recorded.
 */
package image.grid.puzzlerock.challenges;

import static image.grid.puzzlerock.challenges.Challengers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;

import gameserver.GameServer;
import image.grid.puzzlerock.Playwithplyerid;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.friends.FriendsActivity;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.mygames.Mygames;
import image.grid.puzzlerock.play.NewPlayActivity;
import image.grid.puzzlerock.recentlyplayed.RecentlyPlayed;

/** Sending a challenge from the level dialog (player id, friend, recent, random, preset) and waiting for it. */
@RunWith(RobolectricTestRunner.class)
public class SendChallengeTest {
    private final GameServer.Player me = player("Ann"), bob = player("Bob");
    /**
     * Bob's win on a custom picture, which a friend's picture list offers again.
     */
    private GameServer.Match past;
    private LibraryActivity library;
    private Dialog level;

    @Before
    public void friendsAndPastMatchesThenTheLevelDialog() {
        GameServer.Friendship f = new GameServer.Friendship();
        f.from = me.id;
        f.to = bob.id;
        // Status "1" marks the friendship accepted, so Bob is listed as Ann's friend.
        f.status = "1";
        synchronized (server) {
            server.friendships.add(f);
        }
        past = challenge(bob, me, "1");
        past.winner = bob.id;
        // The name includes Ann's id, so it is unique to this test's players.
        past.imagename = "R" + me.id + "past";
        past.libraryorcustom = "1";
        // Copies the first library picture's bytes so the custom picture can be downloaded from
        // "gameimages".
        server.files.put("gameimages/" + past.imagename + ".jpg", server.files.get("libraryimages/" + server.library.get(0)[1] + ".jpg"));
        challenge(me, bob, "1").winner = me.id;
        login(me);
        library = library(null);
        level = tapFirstPicture(library);
    }

    private <T extends Activity> T open(int button, Class<T> screen) {
        level.findViewById(button).performClick();
        // Waits for the screen's started intent and builds the activity from it, so it receives
        // the extras the dialog sent.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private Activity pick(Activity screen) {
        assertTrue(screen.isFinishing());
        // Passes the finished screen's result code and data back to the library as the result for
        // the intent that opened it.
        shadowOf(library).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rows = screen.findViewById(R.id.main_recyclervie);
        await(() -> rows.getChildCount() == count);
        return rows;
    }

    private Playwithplyerid askId(String id) {
        Playwithplyerid screen = open(R.id.playerid, Playwithplyerid.class);
        ((TextView) screen.findViewById(R.id.playerid)).setText(id);
        screen.findViewById(R.id.btn_yes).performClick();
        return screen;
    }

    @Test
    public void playerIdIsCheckedThenTheChallengeIsSentAndWaitedFor() {
        level.findViewById(R.id.level3).performClick();
        // Each input must keep the screen open with the given toast: a blank id, a letter alone,
        // and Ann's own id after an X.
        String[][] refused = {{" ", "Please enter player id"}, {"B", "Invalid player id"}, {"X" + me.id, "Invalid player id"}};
        for (String[] r : refused) {
            assertFalse(askId(r[0]).isFinishing());
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // This id passes the screen's checks, so the screen finishes and only the server lookup
        // rejects it.
        pick(askId("Z99999"));
        await(() -> "Player not found".equals(ShadowToast.getTextOfLatestToast()));

        pick(askId("B" + bob.id));
        TextView time = awaitWaiting().findViewById(R.id.textViewTime);
        // Within three clock seconds, the waiting timer text begins "Wait 5".
        assertTrue(inSeconds(3, () -> time.getText().toString().startsWith("Wait 5")));
        GameServer.Match m = sentBy(me);
        // Level 3 sends 2 columns and 4 rows of a library picture ("0").
        assertEquals(bob.id + " 3 2 4 0", m.receiver + " " + m.level + " " + m.columns + " " + m.row + " " + m.libraryorcustom);
        // Sets the rejected status "2" so the challenge no longer waits on the shared server.
        m.status = "2";
    }

    @Test
    public void presetOpponentsPictureIsListedAcceptedAndPlayedByBoth() {
        String image = server.library.get(0)[1];
        LibraryActivity preset = library(new Intent().putExtra("otherplayerID", "" + bob.id).putExtra("imagename", image)
                .putExtra("imagepath", server.baseUrl() + "libraryimages/" + image + ".jpg").putExtra("libraryorcustom", "0"));
        // The preset intent shows a new level dialog that opens straight on layout2 and hides
        // layout1.
        await(() -> dialogWith(R.id.layout2) != level);
        Dialog dialog = dialogWith(R.id.layout2);
        assertTrue(visible(dialog, R.id.layout2) && !visible(dialog, R.id.layout1));
        dialog.findViewById(R.id.level6).performClick();
        dialog.findViewById(R.id.layout2).performClick();
        awaitWaiting();
        GameServer.Match m = sentBy(me);
        assertEquals(bob.id + " " + image, m.receiver + " " + m.imagename);

        File picture = new File(app().getCacheDir(), image);
        // Deleting the cached picture makes Bob's accept download it again.
        assertTrue(picture.delete());
        login(bob);
        Mygames mygames = Robolectric.buildActivity(Mygames.class).setup().get();
        RecyclerView rows = mygames.findViewById(R.id.rv);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.accept).performClick();
        Dialog accepting = ShadowDialog.getLatestDialog();
        // One accept starts two games, one for each side of the match.
        Intent one = started(NewPlayActivity.class), two = started(NewPlayActivity.class);
        assertFalse(accepting.isShowing());
        Intent mine = "me".equals(one.getStringExtra("createdby")) ? one : two, his = mine == one ? two : one;
        assertEquals(bob.id + " " + m.id, mine.getStringExtra("otherplayerID") + " " + mine.getStringExtra("matchid"));
        // Bob's side has Ann as opponent and 3x4 = 12 pieces for level 6.
        assertEquals(me.id + " " + m.id + " 12", his.getStringExtra("otherplayerID") + " " + his.getStringExtra("matchid") + " " + his.getStringExtra("DIMENSIONS"));
        assertTrue(preset.isFinishing() && mygames.isFinishing() && picture.length() > 0);
        assertEquals("1", m.status);
    }

    @Test
    public void presetOpponentGetsTheTappedPictureAndCancelTakesItBack() {
        // With only an opponent preset, tapping a picture opens the level dialog on layout2.
        Dialog dialog = tapFirstPicture(library(new Intent().putExtra("otherplayerID", "" + bob.id)));
        assertTrue(visible(dialog, R.id.layout2));
        dialog.findViewById(R.id.layout2).performClick();
        Dialog waiting = awaitWaiting();
        GameServer.Match m = sentBy(me);
        assertEquals(bob.id, m.receiver);
        // Cancel closes the waiting dialog at once, and the server status becomes "2" afterwards.
        waiting.findViewById(R.id.cancel).performClick();
        assertFalse(waiting.isShowing());
        await(() -> m.status.equals("2"));
    }

    private void pickNow(int button, Class<? extends Activity> type) {
        Activity screen = open(button, type);
        View bobs = rows(screen, 1).getChildAt(0);
        // The row shows the record from the two matches set up before the test.
        assertEquals("I won : 1\nBob won : 1", text(bobs, R.id.winningrecord));
        // Play finishes the screen with Bob as its result, so the challenge goes out without
        // another dialog.
        bobs.findViewById(R.id.play).performClick();
        pick(screen);
        awaitWaiting();
        assertEquals(bob.id, sentBy(me).receiver);
    }

    @Test
    public void pickingAFriendChallengesHimAtOnce() {
        pickNow(R.id.friend, FriendsActivity.class);
    }

    @Test
    public void aFriendsPastPictureReopensTheLevelDialogWithHimPreset() {
        FriendsActivity friends = open(R.id.friend, FriendsActivity.class);
        View bobs = rows(friends, 1).getChildAt(0);
        // The arrow expands Bob's row into the pictures of the two past matches.
        bobs.findViewById(R.id.arro_imageview).performClick();
        RecyclerView pictures = bobs.findViewById(R.id.child_rv);
        await(() -> pictures.getChildCount() == 2);
        assertEquals("Winner: Bob", text(pictures.getChildAt(1), R.id.winnername));
        pictures.getChildAt(1).findViewById(R.id.img).performClick();
        pick(friends);
        await(() -> dialogWith(R.id.layout2) != level);
        Dialog again = dialogWith(R.id.layout2);
        assertTrue(visible(again, R.id.layout2));
        again.findViewById(R.id.layout2).performClick();
        awaitWaiting();
        GameServer.Match m = sentBy(me);
        // The resent challenge reuses the past custom picture, marked "1", from the gameimages
        // folder.
        assertEquals(bob.id + " " + past.imagename + " 1", m.receiver + " " + m.imagename + " " + m.libraryorcustom);
        assertTrue(m.imagepath.endsWith("gameimages/" + past.imagename + ".jpg"));
    }

    @Test
    public void aRecentOpponentIsListedOnceAndPickedForAChallenge() {
        pickNow(R.id.recently, RecentlyPlayed.class);
    }

    @Test
    public void gameHistoryFromMoreOnlyShowsThem() {
        library.findViewById(R.id.more).performClick();
        dialogWith(R.id.gamehistory).findViewById(R.id.gamehistory).performClick();
        RecentlyPlayed history = Robolectric.buildActivity(RecentlyPlayed.class, started(RecentlyPlayed.class)).setup().get();
        View bobs = rows(history, 1).getChildAt(0);
        // Opened from the More menu, the list only shows history: Play is hidden, and a click must
        // not finish the screen.
        assertEquals(View.GONE, bobs.findViewById(R.id.play).getVisibility());
        bobs.findViewById(R.id.play).performClick();
        assertFalse(history.isFinishing());
    }

    private Dialog spin(boolean toTheEnd) {
        // Frames that move no clock: the first tick comes in the millisecond of the spin's start.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // A tap on Random opens the spinner, which has a confirm layout; idling runs its first
        // tick at once.
        level.findViewById(R.id.random).performClick();
        Dialog spinner = dialogWith(R.id.confirmlayout);
        shadowOf(Looper.getMainLooper()).idle();
        String first = text(spinner.getWindow().getDecorView(), R.id.textViewTime);
        // The first name shown must come from the random player list.
        assertTrue(BaseActivity.randomusermodal.stream().anyMatch(r -> r.getName().equals(first)));
        // When spinning to the end, the test allows one clock second per server player for the
        // confirm layout to show.
        assertTrue(!toTheEnd || inSeconds(server.players.size(), () -> visible(spinner, R.id.confirmlayout)));
        return spinner;
    }

    @Test
    public void randomSpinsToAPlayerWhoseConfirmChallengesHim() {
        await(() -> BaseActivity.randomusermodal.stream().anyMatch(r -> r.getId() == bob.id));
        // Blocking every player empties Ann's random list, so Random only shows a toast and no
        // spinner.
        server.blocks.put(me.id, new HashSet<>(server.players.keySet()));
        BaseActivity.getrandomuserlist();
        await(() -> BaseActivity.randomusermodal.isEmpty());
        level.findViewById(R.id.random).performClick();
        assertEquals("This feature is not available right now", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith(R.id.confirmlayout));

        // With only Bob unblocked, the list holds one player, and a spin runs to the end.
        server.blocks.get(me.id).remove(bob.id);
        BaseActivity.getrandomuserlist();
        await(() -> BaseActivity.randomusermodal.size() == 1);
        spin(true).dismiss();

        server.blocks.remove(me.id);
        // Six more players and a waiting challenge from Ann to Bob set up the cancel check.
        for (int i = 0; i < 6; i++) player("Rand" + i);
        GameServer.Match asked = challenge(me, bob, "0");
        BaseActivity.getrandomuserlist();
        await(() -> BaseActivity.randomusermodal.size() >= 6);
        Dialog cancelled = spin(false);
        cancelled.findViewById(R.id.cancel).performClick();
        assertFalse(cancelled.isShowing());
        // Cancelling a spin sets Ann's pending challenge to "2".
        await(() -> asked.status.equals("2"));

        Dialog first = spin(true);
        // Search again closes this spinner and opens a new one, which must also stop with its
        // confirm layout shown.
        first.findViewById(R.id.searchagain).performClick();
        assertFalse(first.isShowing());
        Dialog again = dialogWith(R.id.confirmlayout);
        assertTrue(inSeconds(server.players.size(), () -> visible(again, R.id.confirmlayout)));
        String shown = text(again.getWindow().getDecorView(), R.id.textViewTime);
        again.findViewById(R.id.confirm).performClick();
        awaitWaiting();
        GameServer.Match m = sentBy(me);
        assertTrue(BaseActivity.randomusermodal.stream().anyMatch(r -> r.getId() == m.receiver));
        // The challenged player and the name that was shown both come from the random list.
        assertTrue(BaseActivity.randomusermodal.stream().anyMatch(r -> r.getName().equals(shown)));
        m.status = "2";
    }

    @Test
    public void confirmChallengesTheShownPlayerThoughTheListChangesAfterTheSpinStops() {
        await(() -> BaseActivity.randomusermodal.stream().anyMatch(r -> r.getId() == bob.id));
        // Only Bob stays unblocked, so the first spin can stop only on him.
        server.blocks.put(me.id, new HashSet<>(server.players.keySet()));
        server.blocks.get(me.id).remove(bob.id);
        BaseActivity.getrandomuserlist();
        await(() -> BaseActivity.randomusermodal.size() == 1);
        GameServer.Player cy;
        Dialog spinner;
        synchronized (server) {
            // The spin's refresh is answered only after its first tick has stopped on the one player listed, and without him.
            spinner = spin(false);
            server.blocks.get(me.id).add(bob.id);
            cy = player("Cy");
        }
        // The refreshed list, without Bob but with Cy, has reached the app before the spinner is
        // checked.
        await(() -> BaseActivity.randomusermodal.stream().anyMatch(r -> r.getId() == cy.id));
        server.blocks.remove(me.id);
        assertTrue(inSeconds(1, () -> visible(spinner, R.id.confirmlayout)));
        // The spinner still confirms Bob, whose name it stopped on, although he has left the list;
        // confirm must challenge him.
        assertEquals(bob.name, text(spinner.getWindow().getDecorView(), R.id.textViewTime));
        spinner.findViewById(R.id.confirm).performClick();
        awaitWaiting();
        assertEquals(bob.id, sentBy(me).receiver);
    }
}
