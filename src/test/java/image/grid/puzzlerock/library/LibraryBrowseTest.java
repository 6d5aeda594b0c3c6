/*
 * Tests the library screen's paged image grids and the level dialog that a tapped image opens.
 * Before each test, after LibraryTests.start, the local LibraryDB is filled with every server
 * library row plus ten "page1" images, and then the screen is built. Helpers read a page's
 * DataAdapter image names, showing blank cells as "", scroll a page's NestedScrollView to the
 * bottom to load more, and tap the first cell. The level test checks that the chosen level is
 * marked and saved, and that the image is downloaded to the cache once and then reused. It also
 * checks that Play single starts NewPlayActivity with the image and a 4x4 grid.
 */
package image.grid.puzzlerock.library;

import static image.grid.puzzlerock.library.LibraryTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import image.grid.puzzlerock.*;
import image.grid.puzzlerock.library.fragments.Page1;
import image.grid.puzzlerock.library.fragments.PageFragmentAll;
import image.grid.puzzlerock.play.NewPlayActivity;

/** Library browsing (tabs, paging, shuffle) and the level dialog an image opens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryBrowseTest {
    private LibraryActivity activity;

    @Before
    public void fillLibrary() {
        start();
        LibraryDB db = new LibraryDB(app());
        // The first two fields of each server row are stored, so every server image is also in the
        // local library.
        for (String[] row : StandIn.server.library) db.addNewinlibrary(app(), row[0], row[1]);
        // Ten images under "page1" give the Page1 tab an odd total once the server's own page1
        // rows are added.
        for (int i = 0; i < 10; i++) db.addNewinlibrary(app(), "page1", "p1img" + i);
        activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
    }

    private static List<String> shown(View page) {
        List<String> names = new ArrayList<>();
        for (dbmodallibrary cell : ((DataAdapter) ((RecyclerView) page.findViewById(R.id.rv)).getAdapter()).imageList) {
            // Blank cells carry no image and are listed as "" so tests can count them.
            names.add(cell.isBlankspace() ? "" : cell.getImage());
        }
        return names;
    }

    private static void scrollToBottom(View page) {
        NestedScrollView scroll = page.findViewById(R.id.idNestedSV);
        idle();
        // Scrolling to the content's measured height reaches the bottom and loads the next batch.
        // The idle before lets layout finish, and the idle after lets the load run.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        idle();
    }

    private static void tapFirst(View page) {
        ((RecyclerView) page.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
    }

    @Test
    public void pageTabShowsEightThenMoreAtTheBottomWithABlankForAnOddCount() {
        ViewPager pager = activity.findViewById(R.id.frg_view_pager);
        // Jumping to page 4 without animation moves far enough that page 2's views are dropped,
        // and returning builds them anew.
        pager.setCurrentItem(2);
        // Paged out of reach and back, new views start again at the first page.
        pager.setCurrentItem(4, false);
        pager.setCurrentItem(2, false);
        // Each page shows 8 cells before any scrolling.
        assertEquals(8, shown(page(activity, PageFragmentAll.class)).size());
        View page1 = page(activity, Page1.class);
        assertEquals(8, shown(page1).size());
        scrollToBottom(page1);
        // 13 rows of page1 and a blank cell; past the end the next load starts over, reshuffled
        assertEquals(14, shown(page1).size());
        assertTrue(shown(page1).contains(""));
        scrollToBottom(page1);
        // A further load brings the total to 20.
        assertEquals(20, shown(page1).size());
    }

    @Test
    public void shuffleRefillsTheSameNumberOfCellsInANewOrder() {
        View all = page(activity, PageFragmentAll.class);
        List<String> before = shown(all);
        assertEquals(8, before.size());
        all.findViewById(R.id.btnshuffle).performClick();
        assertEquals(8, shown(all).size());
        // The same count in a different order shows the cells were refilled rather than kept.
        assertNotEquals(before, shown(all));
    }

    @Test
    public void tapOpensLevelDialogThatDownloadsMarksAndSavesTheLevelAndPlays() {
        // A saved level of 5 must be preselected when the dialog opens.
        prefs().edit().putString("getsavedlevel", "5").commit();
        View all = page(activity, PageFragmentAll.class);
        String image = shown(all).get(0);
        tapFirst(all);
        Dialog level = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.btnbgselected, shadowOf(level.findViewById(R.id.level5).getBackground()).getCreatedFromResId());
        // The progress circle hides when the download ends; the cached file, named after the
        // image, must then be non-empty.
        assertTrue(StandIn.waitFor(() -> level.findViewById(R.id.progressBarCircle).getVisibility() == View.GONE));
        assertTrue(new File(app().getCacheDir(), image).length() > 0);
        level.findViewById(R.id.gobackbtn).performClick();

        tapFirst(all);
        Dialog cached = ShadowDialog.getLatestDialog();
        // On the second open the cached file is found, so no progress shows and the picture is set
        // at once.
        assertEquals(View.GONE, cached.findViewById(R.id.progressBarCircle).getVisibility());
        assertNotNull(((ImageView) cached.findViewById(R.id.image)).getDrawable());
        cached.findViewById(R.id.level8).performClick();
        // Tapping a level both saves it and moves the selected background to it.
        assertEquals("8", prefs().getString("getsavedlevel", ""));
        assertEquals(R.drawable.btnbgselected, shadowOf(cached.findViewById(R.id.level8).getBackground()).getCreatedFromResId());
        cached.findViewById(R.id.playsingle).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPlayActivity.class.getName(), play.getComponent().getClassName());
        // A single-player start carries matchid "0".
        assertEquals("0", play.getStringExtra("matchid"));
        assertEquals(image, play.getStringExtra("imagename"));
        assertEquals(StandIn.server.baseUrl() + "libraryimages/" + image + ".jpg", play.getStringExtra("imagepath"));
        assertEquals("8", play.getStringExtra("Level"));
        // Level 8 gives 4 columns, 4 rows and 16 pieces.
        assertEquals("4x4=16", play.getStringExtra("COLUMNS") + "x" + play.getStringExtra("ROW") + "=" + play.getStringExtra("DIMENSIONS"));
    }
}
