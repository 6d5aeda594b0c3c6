/*
 * Logs in as customer id 36, opens LibraryActivity and goes from the More dialog to AdminActivity,
 * then checks that each admin entry starts the expected screen with the expected extra. The last
 * of those intents then opens the library in delete mode, where tapping an image removes it from
 * the game server's library.
 */
package image.grid.puzzlerock.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.library.LibraryDB;
import image.grid.puzzlerock.library.fragments.PageFragmentAll;

/** The admin screen, reached from the More dialog by customer id 36, and the tools it opens. */
@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {
    /**
     * Shared with every other test through StandIn, so its players and library keep changes across
     * tests.
     */
    private final GameServer server = StandIn.server;

    @Test
    public void adminReachesEachToolFromTheMoreDialog() {
        // Gives every media source a 500 ms duration and no prepare delay, so screens that play
        // sounds can prepare them.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The player map outlives this test, so the admin is added only when absent.
        if (!server.players.containsKey(36)) {
            GameServer.Player admin = new GameServer.Player();
            admin.id = 36;
            admin.name = "Admin";
            admin.email = "admin@example.com";
            server.players.put(36, admin);
        }
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity built next already reads id 36.
        app.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit().putString("CustomerID", "36").commit();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.findViewById(R.id.more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The admin row of the More dialog must be visible for this id.
        assertEquals(View.VISIBLE, more.findViewById(R.id.adminlayout).getVisibility());
        more.findViewById(R.id.adminlayout).performClick();
        Intent open = shadowOf(library).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), open.getComponent().getClassName());

        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, open).setup().get();
        // Parallel arrays: entry i opens screens[i] with extra extras[i][0] equal to extras[i][1];
        // null means the new-in-library screen gets no botornot value.
        int[] entries = {R.id.mybots, R.id.allusers, R.id.newinlibrary, R.id.deletelibraryimages};
        Class<?>[] screens = {BotsActivity.class, BotsActivity.class, NewinLibrary.class, LibraryActivity.class};
        String[][] extras = {{"botornot", "1"}, {"botornot", "0"}, {"botornot", null}, {"DeleteimageRequest", "Yes"}};
        // After the loop this holds the delete-library-images intent, reused to open the library
        // below.
        Intent tool = null;
        for (int i = 0; i < entries.length; i++) {
            admin.findViewById(entries[i]).performClick();
            tool = shadowOf(admin).getNextStartedActivity();
            assertEquals(screens[i].getName(), tool.getComponent().getClassName());
            assertEquals(extras[i][1], tool.getStringExtra(extras[i][0]));
        }

        // Delete library images: a tapped image is deleted on the server instead of opening the level dialog.
        server.library.add(new String[]{"page7", "doomed"});
        // Emptying the local table first makes the added image the only one, at position 0 of All.
        new LibraryDB(app).emptylibrary();
        new LibraryDB(app).addNewinlibrary(app, "page7", "doomed");
        LibraryActivity delete = Robolectric.buildActivity(LibraryActivity.class, tool).setup().get();
        assertEquals(View.VISIBLE, delete.findViewById(R.id.backbtn).getVisibility());
        // Lets the pager attach its fragments and lay out their lists before the image is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : delete.getSupportFragmentManager().getFragments()) {
            if (page instanceof PageFragmentAll) {
                ((RecyclerView) page.getView().findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView
                        .findViewById(R.id.img).performClick();
            }
        }
        assertTrue(StandIn.waitFor(() -> "Deleted doomed".equals(ShadowToast.getTextOfLatestToast())));
        // The server's own list must no longer have the row, not just show the toast.
        assertFalse(server.library.stream().anyMatch(row -> row[1].equals("doomed")));
    }
}
