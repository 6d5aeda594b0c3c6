/*
 * Robolectric tests for GameOverActivity, driven through the Games helpers and the GameServer held
 * by StandIn. show builds the launch intent the way the puzzle screen does, for a 42-second game.
 * raceOver first creates a match between the two players on the server and signs in as me. The
 * tests cover play again, back from the task root, unknown and failed results, the buttons after a
 * race, and chat. Every screen is stopped after each test.
 */
package image.grid.puzzlerock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.play.Games;
import image.grid.puzzlerock.play.NewPlayActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.profile.S_ProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {
    private final GameServer server = StandIn.server;

    @After
    public void stopScreens() {
        // Stops the screens each test opened so none of them leak into the next test.
        Games.stopAll();
    }

    /** Game over as the puzzle screen opens it after a 4x4 game of 42 seconds (opponent null: solo). */
    private static GameOverActivity show(String matchid, String me, GameServer.Player opponent) {
        // Level 8 with image "teal"; the extras checked in playAgainRestartsTheSamePuzzle show
        // that this is a 4x4 board.
        Intent game = Games.intent(matchid, 8, "teal");
        // Every extra is a string. A solo game sends the text "null" as the opponent id and an
        // empty name. The time is 0 hours, 0 minutes and 42 seconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class).putExtras(game)
                .putExtra("level", matchid).putExtra("myuserid", me).putExtra("opponantwonboolean", "false")
                .putExtra("otherplayerID", opponent == null ? "null" : "" + opponent.id)
                .putExtra("otherusername", opponent == null ? "" : opponent.name).putExtra("profilepic", "")
                .putExtra("msgcount", "0").putExtra("Lastmsg", "")
                .putExtra("Hours", "0").putExtra("Minutes", "0").putExtra("Seconds", "42");
        return Games.show(GameOverActivity.class, intent);
    }

    /** The race result of me against the opponent. */
    private static GameOverActivity raceOver(GameServer.Player me, GameServer.Player opponent) {
        // The opponent is passed first and me second, then the session is switched to me before
        // the screen opens.
        GameServer.Match match = Games.match(opponent, me);
        Games.loginAs(me);
        return show("" + match.id, "" + me.id, opponent);
    }

    /**
     * Arguments alternate key, value, key, value; each key also serves as the assertion message.
     * An odd count fails with an index error on the last key.
     */
    private static void assertExtras(Intent intent, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            assertEquals(keysAndValues[i], keysAndValues[i + 1], intent.getStringExtra(keysAndValues[i]));
        }
    }

    @Test
    public void playAgainRestartsTheSamePuzzle() {
        GameOverActivity screen = show("0", "", null);
        Dialog result = Games.result();
        // With zero hours and minutes, only seconds appear: "42 Seconds".
        assertEquals("Time taken: 42 Seconds", Games.text(result, R.id.timetaken));
        result.findViewById(R.id.playagain).performClick();
        assertTrue(screen.isFinishing());

        Intent again = Games.awaitStarted(NewPlayActivity.class);
        // Play again keeps the match id, level and image, and passes a 4 by 4 board of 16 tiles.
        assertExtras(again, "matchid", "0", "Level", "8", "imagename", "teal", "COLUMNS", "4", "ROW", "4", "DIMENSIONS", "16");
        GridView grid = Games.show(NewPlayActivity.class, again).findViewById(R.id.grid);
        assertTrue(StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 16));
        // The restarted board must be shuffled, not already solved.
        assertFalse(Games.inOrder());
    }

    @Test
    public void backLeavesToTheLibraryFromTheTaskRoot() {
        GameOverActivity root = show("0", "", null);
        // Marking the screen as the task root means there is no screen underneath to return to, so
        // back is expected to open the library.
        shadowOf(root).setIsTaskRoot(true);
        Games.result().findViewById(R.id.gobackbtn).performClick();
        Games.awaitStarted(LibraryActivity.class);
        assertTrue(root.isFinishing());
    }

    @Test
    public void anUnknownOrFailedResultShowsNoDialog() {
        GameServer.Player me = Games.player("Carl");
        Games.loginAs(me);
        // No match has id 999999 on the server, so the screen reports it in a toast and the latest
        // dialog has no result view.
        show("999999", "" + me.id, Games.player("Dora"));
        assertTrue(StandIn.waitFor(() -> "Unknown result: match not found".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.result));

        // Naming an endpoint in server.failing makes the server fail that call. The finally block
        // removes it even when an assertion fails, so later tests get normal replies.
        server.failing.add("makewinnerandcheck");
        try {
            show("999999", "" + me.id, Games.player("Dora"));
            Dialog progress = ShadowDialog.getLatestDialog();
            // After the failed call, the progress dialog must close rather than stay up.
            assertTrue(StandIn.waitFor(() -> !progress.isShowing()));
        } finally {
            server.failing.remove("makewinnerandcheck");
        }
    }

    @Test
    public void afterTheRaceRechallengeOrOpenAProfile() {
        GameServer.Player me = Games.player("Erin"), opponent = Games.player("Finn");
        GameOverActivity screen = raceOver(me, opponent);
        Games.result().findViewById(R.id.playwithsameimg).performClick();
        Intent same = Games.awaitStarted(LibraryActivity.class);
        // Playing the same image again passes the opponent, the library image and its URL, built
        // from the server's base URL.
        assertExtras(same, "otherplayerID", "" + opponent.id, "imagename", "teal", "libraryorcustom", "0",
                "Level", "8", "COLUMNS", "4", "ROW", "4", "imagepath", server.baseUrl() + "libraryimages/teal.jpg");
        assertTrue(screen.isFinishing());

        raceOver(me, opponent);
        Games.result().findViewById(R.id.playwithotherimg).performClick();
        Intent other = Games.awaitStarted(LibraryActivity.class);
        assertEquals("" + opponent.id, other.getStringExtra("otherplayerID"));
        // Choosing another image passes only the opponent id and no other extra.
        assertEquals(1, other.getExtras().size());

        raceOver(me, opponent);
        Games.result().findViewById(R.id.playerdp).performClick();
        Intent theirs = Games.awaitStarted(O_ProfileActivity.class);
        assertEquals("" + opponent.id, theirs.getStringExtra("otheruserid"));

        // Playing as a bot (myuserid) against the logged-in player himself.
        GameServer.Player bot = Games.player("Ivy");
        // The bot is the player whose result is shown, and the signed-in player is the opponent,
        // so tapping the opponent's picture opens the player's own profile screen.
        show("" + Games.match(me, bot).id, "" + bot.id, me);
        Games.result().findViewById(R.id.playerdp).performClick();
        Games.awaitStarted(S_ProfileActivity.class);
    }

    @Test
    public void chatAfterTheRace() {
        // The chat poll endpoint fails while the result screen opens.
        server.failing.add("keepcheckingiflose");
        Dialog result;
        try {
            raceOver(Games.player("Jack"), Games.player("Kate"));
            result = Games.result();
            // The condition is never true, so this only waits 1.5 seconds and the result is
            // ignored.
            StandIn.waitFor(1500, () -> false); // the first chat poll fails
        } finally {
            server.failing.remove("keepcheckingiflose");
        }
        TextView preview = result.findViewById(R.id.msg);
        // The preview shows a placeholder naming the opponent until a message exists.
        assertEquals("Start chatting with Kate...", preview.getText().toString());
        preview.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.msgedittext)).setText("Rematch?");
        sheet.findViewById(R.id.sendbtn).performClick();
        // A message the player sent shows in the preview with the "You: " prefix.
        assertTrue(StandIn.waitFor(() -> preview.getText().toString().equals("You: Rematch?")));
    }
}
