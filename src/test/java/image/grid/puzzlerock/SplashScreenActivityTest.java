/*
 * Drives SplashScreenActivity under Robolectric against the shared game server, whose version,
 * force-update flag and failing endpoints each test sets before starting the splash. Helpers wait
 * on the paused main looper for the splash's alert dialog or for the next activity it starts, and
 * tap dialog buttons. The tests cover the no-network dialog and its recheck on resume, the
 * maintenance and update dialogs, falling through to LibraryActivity when a request fails, and the
 * library sync that fills LibraryDB and feeds the library tabs.
 */
package image.grid.puzzlerock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.library.LibraryDB;
import image.grid.puzzlerock.library.dbmodallibrary;
import image.grid.puzzlerock.library.fragments.PageFragmentAll;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * The server is one static instance for the whole run, so any field a test changes stays
     * changed for later tests unless put back.
     */
    private final GameServer server = StandIn.server;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Puts the version back to 5.1 and the flag back to NO after every test, the values that tests
     * setting neither of them rely on.
     */
    @After
    public void resetServer() {
        server.currentversion = "5.1";
        server.forceupdate = "NO";
    }

    /**
     * setup() takes the activity through create, start and resume, so the splash's checks begin
     * before this returns.
     */
    private ActivityController<SplashScreenActivity> startSplash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    private AlertDialog awaitDialog() {
        // Fails the test if no dialog appears within the default 15 second wait.
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent awaitStarted() {
        // A one-element array lets the lambda keep the intent it polls; getNextStartedActivity
        // removes each intent it returns, so the first non-null one is held here. Returns null if
        // nothing starts in time.
        Intent[] next = new Intent[1];
        StandIn.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the main-looper work posted by the click, such as starting an activity, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noInternetDialogOpensSettingsAndChecksAgainOnResume() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SplashScreenActivity> splash = startSplash();
        AlertDialog dialog = awaitDialog();
        assertEquals("No Internet", shadowOf(dialog).getTitle());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, awaitStarted().getAction());

        // Now a connected Wi-Fi network, so the check repeated when the splash resumes passes.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Returning from Settings is simulated by pausing and resuming the same activity.
        splash.pause().resume();
        assertEquals(LibraryActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void maintenanceBlocksWhateverTheVersion() {
        // Force-update "0" with the default version gives the maintenance dialog, which can't be
        // cancelled.
        server.forceupdate = "0";
        startSplash();
        AlertDialog dialog = awaitDialog();
        assertEquals("Maintenance is ongoing", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void newerVersionWithYesForcesTheUpdate() {
        server.currentversion = "5.2";
        server.forceupdate = "YES";
        ActivityController<SplashScreenActivity> splash = startSplash();
        AlertDialog dialog = awaitDialog();
        assertEquals(app.getString(R.string.youAreNotUpdatedTitle), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        // With YES the negative button is hidden, leaving only the update.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The update button opens the store page for the app and finishes the splash.
        assertEquals("market://details?id=image.grid.puzzlerock", shadowOf(splash.get()).getNextStartedActivity().getDataString());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void newerVersionWithNoOffersTheUpdateAndCancelGoesOn() {
        server.currentversion = "5.2";
        startSplash();
        AlertDialog dialog = awaitDialog();
        // With NO the dialog can be dismissed, and its negative button carries on to the library.
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(LibraryActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedUpdateCheckOrLibraryRequestStillOpensTheLibrary() {
        for (String endpoint : new String[]{"checkpuzzleupdate", "loadlibrary"}) {
            // One endpoint fails per round; finally removes it even when the assertion fails, so
            // the next round and later tests see a working server.
            server.failing.add(endpoint);
            try {
                startSplash();
                assertEquals(LibraryActivity.class.getName(), awaitStarted().getComponent().getClassName());
            } finally {
                server.failing.remove(endpoint);
            }
        }
    }

    @Test
    public void librarySyncFillsTheDatabaseAndOpensTheLibraryTabs() {
        // An older server version means no update dialog, as checked next.
        server.currentversion = "5.0";
        startSplash();
        Intent library = awaitStarted();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // One local row per server library row.
        assertEquals(server.library.size(), new LibraryDB(app).fetchlibraryAll().size());

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, library).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Nine tabs: Custom image at 0, All at 1, then pages up to Page 7 at 8.
        assertEquals(9, tabs.getTabCount());
        assertEquals("Custom image", tabs.getTabAt(0).getText());
        assertEquals("All", tabs.getTabAt(1).getText());
        assertEquals("Page 7", tabs.getTabAt(8).getText());
        ViewPager pager = activity.findViewById(R.id.frg_view_pager);
        // The pager opens on All, not on Custom image.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView all = null;
        // The All page's list is found by fragment type; if no such fragment were attached, all
        // would stay null and the count below would throw.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof PageFragmentAll) {
                all = page.getView().findViewById(R.id.rv);
            }
        }
        assertEquals(8, all.getAdapter().getItemCount());
    }

    @Test
    public void libraryIsRebuiltOnlyWhenTheRowCountDiffers() {
        LibraryDB db = new LibraryDB(app);
        // Same row count as the server but different image names, so a rebuild would show.
        for (String[] row : server.library) {
            db.addNewinlibrary(app, row[0], "kept-" + row[1]);
        }
        startSplash();
        awaitStarted();
        // Equal counts leave the local rows untouched.
        assertTrue(db.fetchlibraryAll().get(0).getImage().startsWith("kept-"));

        // One extra row makes the counts differ, so this splash replaces the table with the
        // server's rows in the server's order.
        db.addNewinlibrary(app, "page1", "extra");
        startSplash();
        awaitStarted();
        List<String> images = new ArrayList<>();
        for (dbmodallibrary row : db.fetchlibraryAll()) {
            images.add(row.getImage());
        }
        List<String> expected = new ArrayList<>();
        for (String[] row : server.library) {
            expected.add(row[1]);
        }
        assertEquals(expected, images);
    }
}
