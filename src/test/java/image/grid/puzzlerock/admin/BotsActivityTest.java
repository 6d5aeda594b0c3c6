/*
 * Tests BotsActivity as the admin (customer id 36, set before each test), opened with botornot "1"
 * for bots or "0" for all users. Lists are checked against the game server's players through the
 * activity's modalparents, and reloads are driven by calling the swipe-to-refresh listener
 * directly. Further tests cover sorting before the first load, an empty server answer, adding a
 * bot through the image chooser and its dialog, and challenges sent from one row or to everyone,
 * read back from the server's matches and over plain HTTP.
 */
package image.grid.puzzlerock.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.library.LibraryDB;
import image.grid.puzzlerock.random.randomuserlist;

/** My bots and All users: the list, refresh, sorting, a new bot and challenges sent from the admin. */
@RunWith(RobolectricTestRunner.class)
public class BotsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared across tests, so players added earlier are still listed; expected counts are
     * therefore taken from the server, not fixed numbers.
     */
    private final GameServer server = StandIn.server;

    @Before
    public void loginAsAdmin() {
        // commit writes before the activity built in the test reads the id.
        app.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit().putString("CustomerID", "36").commit();
    }

    private BotsActivity open(String botornot) {
        Intent intent = new Intent(app, BotsActivity.class).putExtra("botornot", botornot);
        BotsActivity activity = Robolectric.buildActivity(BotsActivity.class, intent).setup().get();
        // Waits up to 15 seconds for the list to get an adapter, failing the test otherwise.
        assertTrue(StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.main_recyclervie)).getAdapter() != null));
        return activity;
    }

    /**
     * Row ids in the activity's current list order, which the sort checks compare.
     */
    private static List<Integer> ids(BotsActivity activity) {
        List<Integer> ids = new ArrayList<>();
        for (botsmodal row : activity.modalparents) ids.add(row.getId());
        return ids;
    }

    /**
     * Counts server players of one kind; a null gender counts all of them, and the gender match
     * ignores case.
     */
    private static int count(boolean bots, String gender) {
        int n = 0;
        for (GameServer.Player p : StandIn.server.players.values()) {
            if (p.bot == bots && (gender == null || p.gender.equalsIgnoreCase(gender))) n++;
        }
        return n;
    }

    private static void pullDown(BotsActivity activity) throws Exception {
        // The spinner's animation ends in the layout's listener only as frames are drawn, which Robolectric doesn't do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener field is private, so reflection has to open it.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh))).onRefresh();
    }

    @Test
    public void myBotsListsRowsCountsAndSortsAndRefreshes() throws Exception {
        GameServer.Player older = server.addPlayer("Vera", "", "Female", true);
        // Active an hour ago but added first; the second bot is added later but active two days
        // ago, so the two sort orders place them oppositely.
        older.lastActive = System.currentTimeMillis() - 3600000L;
        GameServer.Player newer = server.addPlayer("Yuri", "", "Male", true);
        newer.lastActive = System.currentTimeMillis() - 2 * 86400000L;
        BotsActivity activity = open("1");
        // The title's female count is all bots minus male bots, e.g. 5 bots with 2 male give
        // "Male: 2, Female: 3".
        assertEquals("Male: " + count(true, "Male") + ", Female: " + (count(true, null) - count(true, "Male")),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Total bots: " + count(true, null), ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(R.id.main_recyclervie);
        int row = ids(activity).indexOf(newer.id);
        // Idles before and after scrolling so the row is laid out;
        // findViewHolderForAdapterPosition returns null for a row not on screen.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals("Yuri", ((TextView) item.findViewById(R.id.name)).getText().toString());
        // Expected text runs the same converter on lastActive formatted as yyyy-MM-dd HH:mm:ss.
        assertEquals("Last active: " + BaseActivity.converttimeforuser(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newer.lastActive))),
                ((TextView) item.findViewById(R.id.last_active)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.registered)).getText().toString().startsWith("Registered: "));

        // The first tap sorts by recent activity, putting the bot active an hour ago before the
        // one active two days ago.
        activity.findViewById(R.id.btnshuffle).performClick();
        assertEquals("Order by recently active", ShadowToast.getTextOfLatestToast());
        assertTrue(ids(activity).indexOf(older.id) < ids(activity).indexOf(newer.id));
        // The second tap sorts by registration, putting the later-added bot first.
        activity.findViewById(R.id.btnshuffle).performClick();
        assertEquals("Order by Recently registered", ShadowToast.getTextOfLatestToast());
        assertTrue(ids(activity).indexOf(newer.id) < ids(activity).indexOf(older.id));

        // A bot added after the load shows only after a refresh.
        GameServer.Player later = server.addPlayer("Zoe", "", "Female", true);
        pullDown(activity);
        assertTrue(StandIn.waitFor(() -> ids(activity).contains(later.id)));
    }

    @Test
    public void sortingBeforeALoadAndAnEmptyAnswerLeaveTheListToTheNextLoad() throws Exception {
        BotsActivity activity;
        // The server answers the bot list request empty until finally removes the endpoint, even
        // if an assertion fails.
        server.empty.add("admin/loadbots");
        try {
            activity = Robolectric.buildActivity(BotsActivity.class, new Intent(app, BotsActivity.class).putExtra("botornot", "1")).setup().get();
            // Sorting is tapped before any list has loaded; it must leave the not-found view to
            // appear once the empty answer arrives.
            activity.findViewById(R.id.btnshuffle).performClick();
            assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.notfound).getVisibility() == View.VISIBLE));
        } finally {
            server.empty.remove("admin/loadbots");
        }
        RecyclerView list = activity.findViewById(R.id.main_recyclervie);
        // The next load, with normal answers, must show the list again and hide not-found.
        pullDown(activity);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notfound).getVisibility());
    }

    /**
     * Writes a 30×30 JPEG into the app's files directory to return as the chooser's result.
     */
    private File picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void newBotDialogRefusesMissingFieldsThenTheBotIsListedAndPlayable() throws Exception {
        BotsActivity activity = open("1");
        activity.findViewById(R.id.addnew).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The add button starts a chooser whose wrapped intent asks for content.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Feeding the picked file back as the result opens the new-bot dialog.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("bot.jpg"))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.save).performClick();
        // Save checks the name before the gender: an empty name is refused first, then a missing
        // gender.
        assertEquals("Enter name", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.name)).setText("Bruno");
        dialog.findViewById(R.id.save).performClick();
        assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.male).performClick();
        dialog.findViewById(R.id.save).performClick();
        // With both filled in, save closes the dialog.
        assertFalse(dialog.isShowing());

        GameServer.Player[] bot = new GameServer.Player[1];
        // Waits until the server holds a bot with this name and the list shows its id; the array
        // carries the found player out of the lambda.
        assertTrue(StandIn.waitFor(() -> (bot[0] = server.players.values().stream()
                .filter(p -> p.bot && p.name.equals("Bruno")).findFirst().orElse(null)) != null && ids(activity).contains(bot[0].id)));
        assertEquals("Male", bot[0].gender);
        // The bot's picture name starts with b and its upload is stored under profilepics with a
        // .jpg suffix.
        assertTrue(bot[0].profilepic.startsWith("b"));
        assertTrue(server.files.get("profilepics/" + bot[0].profilepic + ".jpg").length > 0);

        GameServer.Player player = server.addPlayer("Nina", "nina@example.com", "Female", false);
        // Switches the login to an ordinary player, whose library screen loads the random user
        // list.
        app.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit().putString("CustomerID", "" + player.id).commit();
        Robolectric.buildActivity(LibraryActivity.class).setup();
        assertTrue(StandIn.waitFor(() -> {
            // Iterates over a copy, so the loop reads a snapshot of BaseActivity.randomusermodal.
            for (randomuserlist r : new ArrayList<>(BaseActivity.randomusermodal)) if (r.getId() == bot[0].id) return true;
            return false;
        }));
    }

    private static String post(String endpoint, String form) throws Exception {
        // The URL is the base URL, the endpoint and .php; setDoOutput makes the request a POST
        // carrying the form body.
        HttpURLConnection http = (HttpURLConnection) new URL(StandIn.server.baseUrl() + endpoint + ".php").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Returns the whole response body as UTF-8 text.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private GameServer.Match challengeTo(GameServer.Player player) {
        // First open (status "0") match the player received from a bot, or null; iterates over a
        // copy of the shared match list.
        for (GameServer.Match m : new ArrayList<>(server.matches)) {
            if (m.receiver == player.id && m.status.equals("0") && server.players.get(m.sender).bot) return m;
        }
        return null;
    }

    @Test
    public void challengesFromARowAndToAllComeFromABotWithALibraryImage() throws Exception {
        // A single local library image, so the challenge's image is known.
        new LibraryDB(app).addNewinlibrary(app, "page1", "red");
        // A bot to send the challenges from.
        server.addPlayer("Bea", "", "Female", true);
        GameServer.Player kim = server.addPlayer("Kim", "kim@example.com", "Male", false);
        GameServer.Player lou = server.addPlayer("Lou", "lou@example.com", "Male", false);
        // "0" lists all users, not only bots.
        BotsActivity activity = open("0");
        RecyclerView list = activity.findViewById(R.id.main_recyclervie);
        int row = ids(activity).indexOf(kim.id);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        // Challenge tap on the first ordinary player's row.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.sendchallenge).performClick();
        assertTrue(StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Challenge sent to Kim from ")));
        GameServer.Match m = challengeTo(kim);
        assertEquals("red", m.imagename);
        assertEquals("0", m.libraryorcustom);
        // Rows are the level plus one with two columns, e.g. level 3 gives a 2×4 grid.
        int level = Integer.parseInt(m.level);
        assertTrue(level >= 1 && level <= 4);
        assertEquals("2", m.columns);
        assertEquals("" + (level + 1), m.row);
        // The first player's own challenge request must return this match's id.
        assertTrue(post("getchallengeforme", "mycust_id=" + kim.id).contains("\"id\":" + m.id + ","));
        // The row tap challenged only that player, so the second has none yet.
        assertEquals(null, challengeTo(lou));

        // Send to all must reach the second player as well.
        activity.findViewById(R.id.sendtoall).performClick();
        assertTrue(StandIn.waitFor(() -> challengeTo(lou) != null));
    }
}
