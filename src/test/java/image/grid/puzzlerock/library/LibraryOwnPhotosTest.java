package image.grid.puzzlerock.library;

import static image.grid.puzzlerock.library.LibraryTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import image.grid.puzzlerock.*;
import image.grid.puzzlerock.library.fragments.PageFragmentCustom;
import image.grid.puzzlerock.recent.DataAdapterRecents;
import image.grid.puzzlerock.recent.RecentDB;
import image.grid.puzzlerock.recent.dbmodalrecent;

/** The Custom image tab: adding, deleting, shuffling and playing the player's own photos. */
@RunWith(RobolectricTestRunner.class)
public class LibraryOwnPhotosTest {
    private LibraryActivity activity;

    @Before
    public void openCustomTab() {
        start();
        login("Olga");
        activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        showTab(0);
    }

    private void showTab(int tab) {
        ((ViewPager) activity.findViewById(R.id.frg_view_pager)).setCurrentItem(tab);
        // Idling the main looper lets the page switch and its fragment work finish before the next
        // step reads the grid.
        idle();
    }

    private RecyclerView grid() {
        return page(activity, PageFragmentCustom.class).findViewById(R.id.rv);
    }

    /**
     * Names come from the adapter's imageList, so they follow the adapter's order, including cells
     * that are not laid out.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (dbmodalrecent cell : ((DataAdapterRecents) grid().getAdapter()).imageList) names.add(cell.getImagename());
        return names;
    }

    private View cell(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only visible positions can be used here.
        return grid().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void ownPhotos(String... names) throws Exception {
        for (String name : names) {
            // Each photo is an empty cache file plus a DB row; ownPhotos("a", "b", "c") later
            // shows as plus, c, b, a, newest first.
            new File(app().getCacheDir(), name).createNewFile();
            new RecentDB(app()).addNewiamge(name);
        }
        showTab(1);
        showTab(0);
    }

    @Test
    public void plusPicksAPhotoThatIsCachedStoredAndUploaded() throws Exception {
        assertEquals(List.of("plus"), shown());
        cell(0, R.id.img).performClick();
        // The started intent is the chooser, and the actual pick request travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File picked = new File(app().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Feeds the chooser's result back as if the picker returned this file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The new photo lands right after the add tile, at position 1.
        String name = shown().get(1);
        assertTrue(name.startsWith("R"));
        assertEquals(picked.length(), new File(app().getCacheDir(), name).length());
        assertTrue(StandIn.waitFor(() -> StandIn.server.files.containsKey("gameimages/" + name + ".jpg")));

        // A provider's stream that tells nothing of its length is copied whole too.
        byte[] jpeg = Files.readAllBytes(picked.toPath());
        Uri streamed = Uri.parse("content://photos/picked");
        // This stream reports 0 from available() and fails the test if it is asked to read into a
        // zero-length buffer.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(streamed, () -> new FilterInputStream(new ByteArrayInputStream(jpeg)) {
            @Override
            public int available() {
                return 0;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // A read of len 0 returns 0, so a copy sized by available() would loop without
                // progress; the assertion fails instead of hanging.
                assertTrue("an empty buffer reads nothing, for ever", len > 0);
                return super.read(b, off, len);
            }
        });
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(streamed));
        assertEquals(jpeg.length, new File(app().getCacheDir(), shown().get(1)).length());
    }

    @Test
    public void plusAsksANewUserToLogIn() {
        // Removes the login that @Before stored.
        prefs().edit().remove("CustomerID").commit();
        cell(0, R.id.img).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesOneOrAll() throws Exception {
        ownPhotos("a", "b", "c");
        assertEquals(List.of("plus", "c", "b", "a"), shown());
        // Position 2 holds "b".
        cell(2, R.id.deletebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(List.of("plus", "c", "a"), shown());
        assertFalse(new File(app().getCacheDir(), "b").exists());
        // Only "b" is gone, so 2 of the 3 rows remain.
        assertEquals(2, new RecentDB(app()).fetchrecentimage(activity, false).size());
        cell(1, R.id.deletebtn).performClick();
        // The delete-all choice clears every photo, file rows included.
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteall).performClick();
        assertEquals(List.of("plus"), shown());
        assertEquals(0, new RecentDB(app()).fetchrecentimage(activity, false).size());

        // Scrolling down, every photo shows its delete button, also in the cell that showed the add tile.
        String[] many = new String[30];
        for (int i = 0; i < many.length; i++) many[i] = "m" + i;
        ownPhotos(many);
        for (int step = 0; step < 30; step++) {
            // Each of the 30 steps scrolls 100 px, and the idle afterwards lets recycled cells
            // rebind before they are checked.
            grid().scrollBy(0, 100);
            idle();
            for (int i = 0; i < grid().getChildCount(); i++) {
                View photo = grid().getChildAt(i);
                // Position 0 is the add tile, which has no delete button to show; only children
                // laid out at this moment are checked.
                if (grid().getChildAdapterPosition(photo) > 0) assertEquals(View.VISIBLE, photo.findViewById(R.id.deletebtn).getVisibility());
            }
        }
    }

    @Test
    public void shuffleReordersAndPlayingMovesThePhotoToTheTop() throws Exception {
        ownPhotos("a", "b", "c", "d", "e", "f");
        List<String> before = shown();
        // A shuffle may by chance keep the same order, so it is retried up to three times and
        // stops once the order changes.
        for (int i = 0; i < 3 && shown().equals(before); i++) {
            page(activity, PageFragmentCustom.class).findViewById(R.id.btnshuffle).performClick();
        }
        assertNotEquals(before, shown());
        // Seven is the add tile plus six photos.
        assertEquals(7, shown().size());

        showTab(1);
        showTab(0);
        // Reloading restores the stored order, newest first, so "a", added first, is last.
        assertEquals("a", shown().get(6));
        cell(6, R.id.img).performClick();
        // The playsingle choice starts the game with the photo's uploaded path.
        ShadowDialog.getLatestDialog().findViewById(R.id.playsingle).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(StandIn.server.baseUrl() + "gameimages/a.jpg", play.getStringExtra("imagepath"));
        // The played photo moves to the top, right after plus, and the rest keep their order.
        assertEquals(List.of("plus", "a", "f", "e", "d", "c", "b"), shown());
    }
}
