/*
 * Checks the admin screen that adds pictures to a library page, then checks that a fresh sync
 * shows them on the matching tab. Submitting without a page number and then without an image each
 * gives a toast. Three JPEGs are picked across two chooser results, and the submit must append
 * three "page6" rows to the shared GameServer library, each with non-empty bytes under
 * "libraryimages/<name>.jpg". The splash screen then starts LibraryActivity, and the Page6
 * fragment's adapter must list every uploaded name. The added rows are removed at the end, so
 * other tests see the server library as it was.
 */
package image.grid.puzzlerock.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.SplashScreenActivity;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.library.DataAdapter;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.library.dbmodallibrary;
import image.grid.puzzlerock.library.fragments.Page6;

@RunWith(RobolectricTestRunner.class)
public class NewinLibraryTest {
    /**
     * Robolectric application, whose files directory holds the generated pictures and whose
     * preferences carry the login.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared server. The test reads its library rows (page name at index 0, image name at index 1)
     * and its files map.
     */
    private final GameServer server = StandIn.server;

    /**
     * Writes a 30x20 ARGB bitmap as quality-90 JPEG into the files directory and returns a file
     * Uri, so the picker result points at real decodable image bytes.
     */
    private Uri picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void uploadsEachPickedImageToItsPageAndTheNextSyncShowsThemOnThatTab() throws Exception {
        // Gives every media data source a 500 ms duration and no preparation delay, so any sound
        // the screen plays can be prepared under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Logs in customer 36 through the preferences file the app reads; commit writes it before
        // the activity is built.
        app.getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit().putString("CustomerID", "36").commit();
        NewinLibrary activity = Robolectric.buildActivity(NewinLibrary.class).setup().get();
        // Empty page field: the page check fires before the image check.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please enter page number", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.page)).setText("6");
        // With page 6 set but nothing picked, the image check fires next.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Select image", ShadowToast.getTextOfLatestToast());

        // The tap starts a chooser, and the real picker intent is its EXTRA_INTENT; it must allow
        // several selections.
        activity.findViewById(R.id.image).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // One result carries two Uris in ClipData, and a second result carries one Uri in data.
        // Both forms must add to the same pick list, giving three images.
        ClipData picked = ClipData.newRawUri("", picture("one.jpg"));
        picked.addItem(new ClipData.Item(picture("two.jpg")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture("three.jpg")));
        // Snapshot taken before submitting, so the new rows are found by position after it; the
        // upload is asynchronous, so the size is polled.
        List<String[]> before = new ArrayList<>(server.library);
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Uploading...", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.waitFor(() -> server.library.size() == before.size() + 3));
        List<String> added = new ArrayList<>();
        // Copies the three appended rows so the loop walks a fixed list rather than a view of the
        // live server list.
        for (String[] row : new ArrayList<>(server.library.subList(before.size(), before.size() + 3))) {
            assertEquals("page6", row[0]);
            assertTrue(server.files.get("libraryimages/" + row[1] + ".jpg").length > 0);
            added.add(row[1]);
        }

        // Building the splash runs its sync, and the activity it starts is polled from the
        // application's started-activity queue. The one-slot array lets the lambda store it.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, next[0]).setup().get();
        ((ViewPager) library.findViewById(R.id.frg_view_pager)).setCurrentItem(7);
        // After paging to position 7, idling the main looper lets the pager create that page's
        // fragment and its adapter load.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f instanceof Page6) {
                // Collects the image names held by the Page6 fragment's DataAdapter, which is what
                // the tab displays.
                for (dbmodallibrary cell : ((DataAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv)).getAdapter()).imageList) {
                    shown.add(cell.getImage());
                }
            }
        }
        // The failure message prints both lists to show which upload is missing.
        assertTrue(shown + " " + added, shown.containsAll(added));
        // Removes only this test's rows, so later tests that index server.library, such as row 0,
        // are unaffected.
        server.library.removeIf(row -> added.contains(row[1]));
    }
}
