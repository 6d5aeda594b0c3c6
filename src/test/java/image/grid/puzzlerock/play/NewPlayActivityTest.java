package image.grid.puzzlerock.play;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import gameserver.GameServer;
import image.grid.puzzlerock.GameOverActivity;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.helper.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class NewPlayActivityTest {
    private final GameServer server = StandIn.server;

    @After
    public void stopScreens() {
        Games.stopAll();
    }

    /** A picture only in the app's cache, pixel (x, y) = rgb(x, y, 0). */
    private static void cachePicture(String name, int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            // Each pixel encodes its own coordinates, so a tile's corner colours show which slice
            // it is; the sizes used stay below 256, so each coordinate fits one channel.
            for (int y = 0; y < height; y++) picture.setPixel(x, y, Color.rgb(x, y, 0));
        }
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), name))) {
            // PNG is lossless, so the exact colours survive; JPEG would blur them.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The result dialog of the game over screen the intent opens. */
    private static Dialog result(Intent gameOver) {
        Games.show(GameOverActivity.class, gameOver);
        return Games.result();
    }

    @Test
    public void soloGameOnACachedPictureEndsCompleted() throws IOException {
        cachePicture("cachedonly", 240, 240);
        NewPlayActivity game = Games.start(Games.intent("0", 1, "cachedonly"));
        // The clock moves 65 s before solving, so the reported time is one minute plus a
        // single-digit number of seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        Games.solve(game.findViewById(R.id.grid));

        Dialog result = result(Games.awaitStarted(GameOverActivity.class));
        assertEquals("Completed", Games.text(result, R.id.result));
        assertTrue(Games.text(result, R.id.timetaken).matches("Time taken: 1 Minutes, \\d Seconds"));
    }

    @Test
    public void soloGameDownloadsThePictureAtTheTopLevel() {
        NewPlayActivity game = Games.start(Games.intent("0", 10, "teal"));
        assertFalse("25 tiles are scrambled", Games.inOrder());
        Games.solve(game.findViewById(R.id.grid));

        Intent over = Games.awaitStarted(GameOverActivity.class);
        GameOverActivity screen = Games.show(GameOverActivity.class, over);
        assertEquals("Completed", Games.text(ShadowDialog.getLatestDialog(), R.id.result));
        assertEquals("10", over.getStringExtra("Level"));
        Bitmap finalPicture = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The game over screen shows the very bitmap object held in
        // BaseActivity.Currentgamebitmap, as wide as the board.
        assertSame(BaseActivity.Currentgamebitmap, finalPicture);
        assertEquals(((GridView) game.findViewById(R.id.grid)).getWidth(), finalPicture.getWidth());

        NewPlayActivity unreachable = Games.show(NewPlayActivity.class, Games.intent("0", 1, "nosuchpicture"));
        assertTrue(StandIn.waitFor(unreachable::isFinishing));
    }

    @Test
    public void eachLevelCutsItsGridAndSwapsOnlyWithinIt() throws IOException {
        // The sizes do not divide evenly: at level 10, w = 203 / 5 = 40 and h = 247 / 5 = 49, so
        // tiles cover only 200 x 245 and the leftover pixels fall outside every tile.
        int width = 203, height = 247;
        cachePicture("gradient", width, height);
        String[] directions = {"up", "down", "left", "right"};
        // Row and column change for up, down, left and right, in the order of directions.
        int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
        for (int level = 1; level <= 10; level++) {
            int columns = Games.GRIDS[level - 1][0], rows = Games.GRIDS[level - 1][1], n = columns * rows;
            int w = width / columns, h = height / rows;
            NewPlayActivity game = Games.start(Games.intent("0", level, "gradient"));
            GridView grid = game.findViewById(R.id.grid);
            assertEquals(columns, grid.getNumColumns());
            boolean[] shown = new boolean[n];
            for (int position = 0; position < n; position++) {
                int k = Integer.parseInt(Games.tiles()[position]);
                shown[k] = true;
                Bitmap tile = ((BitmapDrawable) ((ImageView) grid.getAdapter().getItem(position)).getDrawable()).getBitmap();
                assertEquals(w, tile.getWidth());
                assertEquals(h, tile.getHeight());
                // In a 2 x 2 grid, w = 101 and h = 123, so tile 3 starts at rgb(101, 123, 0) and
                // ends at rgb(201, 245, 0).
                assertEquals(Color.rgb(w * (k % columns), h * (k / columns), 0), tile.getPixel(0, 0));
                assertEquals(Color.rgb(w * (k % columns) + w - 1, h * (k / columns) + h - 1, 0), tile.getPixel(w - 1, h - 1));
            }
            // With n positions and every slice seen, each slice appears exactly once.
            for (boolean slice : shown) assertTrue(slice);
            // The adapter hands back the ImageView it holds for the position, not the recycled
            // view it is offered.
            assertSame(grid.getAdapter().getItem(1), grid.getAdapter().getView(1, grid.getChildAt(0), grid));

            for (int position = 0; position < n; position++) {
                for (int d = 0; d < 4; d++) {
                    // Reversed: no single swap puts every tile home.
                    String[] expected = new String[n];
                    // For n = 4 this is {"3", "2", "1", "0"}.
                    for (int k = 0; k < n; k++) expected[k] = "" + (n - 1 - k);
                    // The clone leaves expected free to be edited into the answer.
                    ReflectionHelpers.setStaticField(NewPlayActivity.class, "tileList", expected.clone());
                    NewPlayActivity.moveTiles(game, directions[d], position);
                    // For 2 x 2, position 0 "down" targets position 2 and gives {"1", "2", "3",
                    // "0"}, while position 1 "right" targets column 2, which is off the board and
                    // changes nothing.
                    int row = position / columns + steps[d][0], column = position % columns + steps[d][1];
                    if (row >= 0 && row < rows && column >= 0 && column < columns) {
                        expected[position] = expected[row * columns + column];
                        // Before the swap, position held n - 1 - position, so that value moves to
                        // the target.
                        expected[row * columns + column] = "" + (n - 1 - position);
                    }
                    assertArrayEquals(columns + "x" + rows + " " + position + " " + directions[d], expected, Games.tiles());
                }
            }
        }
    }

    @Test
    public void flingsOffTheBoardDoNothingAndOnlyTheSolvedBoardEnds() {
        NewPlayActivity game = Games.start(Games.intent("0", 1, "teal"));
        GridView grid = game.findViewById(R.id.grid);
        ReflectionHelpers.setStaticField(NewPlayActivity.class, "tileList", new String[]{"1", "0", "3", "2"});
        for (String direction : new String[]{"up", "down", "left", "right"}) {
            // One fling starts 2 px inside the top-left corner, the other 2 px above the middle of
            // the bottom edge.
            Games.fling(grid, 2, 2, direction);
            Games.fling(grid, grid.getWidth() / 2f, grid.getHeight() - 2, direction);
        }
        assertArrayEquals(new String[]{"1", "0", "3", "2"}, Games.tiles());
        // Swiping 0 right swaps positions 0 and 1.
        Games.swipe(grid, 0, "right");
        assertArrayEquals(new String[]{"0", "1", "3", "2"}, Games.tiles());
        // Waiting 500 ms without the screen finishing shows a half-solved board does not end the
        // game.
        assertFalse(StandIn.waitFor(500, game::isFinishing));
        // Swapping positions 2 and 3 completes the order.
        Games.swipe(grid, 2, "right");
        assertTrue(Games.inOrder());
        Games.awaitStarted(GameOverActivity.class);
        assertTrue(game.isFinishing());
    }

    @Test
    public void previewShowsThePictureUntilClosed() {
        // Level 3 is a 2 x 4 board; rr2 opens the preview.
        Games.start(Games.intent("0", 3, "teal")).findViewById(R.id.rr2).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        Bitmap picture = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imageview)).getDrawable()).getBitmap();
        assertSame(NewPlayActivity.transferbitmapImage, picture);
        preview.findViewById(R.id.closebtn).performClick();
        assertFalse(preview.isShowing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        NewPlayActivity game = Games.start(Games.intent("0", 2, "teal"));
        game.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to exit ?", Games.text(ask, R.id.txt_main));
        ask.findViewById(R.id.btn_yes).performClick();
        assertTrue(game.isFinishing());
    }

    /** One player's race screen, as the challenge flow opens it, once its first poll is answered. */
    private static NewPlayActivity race(GameServer.Match match, GameServer.Player me, GameServer.Player opponent) {
        // The login is stored before the screen is built.
        Games.loginAs(me);
        // Level 5 is 3 x 3; otherplayerID names the opponent.
        NewPlayActivity game = Games.start(Games.intent("" + match.id, 5, "teal").putExtra("otherplayerID", "" + opponent.id));
        TextView chat = game.findViewById(R.id.msg);
        assertTrue(StandIn.waitFor(() -> chat.getText().toString().equals("Start chatting with " + opponent.name + "...")));
        return game;
    }

    private List<String> sent(GameServer.Player from, GameServer.Player to) {
        synchronized (server) {
            return server.messages.stream().filter(m -> m.from == from.id && m.to == to.id).map(m -> m.text).collect(Collectors.toList());
        }
    }

    @Test
    public void theFirstToSolveWinsTheRace() {
        GameServer.Player alice = Games.player("Alice"), bob = Games.player("Bob");
        GameServer.Match match = Games.match(alice, bob);
        NewPlayActivity alicesGame = race(match, alice, bob);
        Games.solve(alicesGame.findViewById(R.id.grid));
        Intent alicesOver = Games.awaitStarted(GameOverActivity.class);

        // Bob opens after Alice has already won, and his screen does not finish at once.
        NewPlayActivity bobsGame = race(match, bob, alice);
        assertFalse(bobsGame.isFinishing());
        // The result dialog is read with Alice logged in.
        Games.loginAs(alice);
        assertEquals("You won !", Games.text(result(alicesOver), R.id.result));
        assertEquals(alice.id, match.winner);

        // Bob's screen moves to game over without a swipe from Bob.
        Intent bobsOver = Games.awaitStarted(GameOverActivity.class);
        assertTrue(bobsGame.isFinishing());
        assertEquals("" + bob.id, bobsOver.getStringExtra("myuserid"));
        Games.loginAs(bob);
        assertEquals("You lose !", Games.text(result(bobsOver), R.id.result));
    }

    @Test
    public void chatDuringTheRace() throws IOException {
        GameServer.Player alice = Games.player("Alice"), bob = Games.player("Bob");
        NewPlayActivity game = race(Games.match(alice, bob), bob, alice);
        game.findViewById(R.id.msg).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText box = sheet.findViewById(R.id.msgedittext);
        box.setText("   ");
        sheet.findViewById(R.id.sendbtn).performClick();
        box.setText("Hello Alice");
        sheet.findViewById(R.id.sendbtn).performClick();
        TextView preview = game.findViewById(R.id.msg);
        assertTrue(StandIn.waitFor(() -> preview.getText().toString().equals("You: Hello Alice")));
        assertEquals(List.of("Hello Alice"), sent(bob, alice));

        // Alice's device answers.
        URLConnection c = new URL(server.baseUrl() + "sendnewmsg.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("msg=Hi+Bob&myc_id=" + alice.id + "&otherplayerID=" + bob.id).getBytes());
        // Reading the response completes the request.
        c.getInputStream().readAllBytes();
        assertTrue(StandIn.waitFor(() -> preview.getText().toString().equals("Hi Bob")));
        // An incoming message vibrates the device for 200 ms.
        assertEquals(200, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
        // The sheet lists both messages, sent and received.
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.rv)).getAdapter().getItemCount());

        game.findViewById(R.id.more).performClick();
        Dialog canned = ShadowDialog.getLatestDialog();
        ArrayList<View> goodGame = new ArrayList<>();
        canned.getWindow().getDecorView().findViewsWithText(goodGame, "Good game!", View.FIND_VIEWS_WITH_TEXT);
        // Picking a canned message closes the dialog and sends its text.
        goodGame.get(0).performClick();
        assertFalse(canned.isShowing());
        assertTrue(StandIn.waitFor(() -> sent(bob, alice).equals(List.of("Hello Alice", "Good game!"))));
    }
}
