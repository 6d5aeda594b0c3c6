/*
 * Drives the friend-request flow end to end against the shared GameServer. It seeds two pending
 * requests to a logged-in player and checks that the library's request badge shows. It then
 * follows the friends button into the request list, rejects one request and accepts the other.
 * Finally it confirms the friends list holds only the accepted player and that the badge hides
 * once the library resumes. The helpers write to the server under its lock, wait for the list's
 * adapter to reach a row count, and lay the list out so row view holders exist.
 */
package image.grid.puzzlerock.friendrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.friends.FriendsActivity;
import image.grid.puzzlerock.library.LibraryActivity;

/** Friend requests to me, from the library's badge to accept / reject and the friends list. */
@RunWith(RobolectricTestRunner.class)
public class FriendrequestActivityTest {
    /**
     * Server state is shared by every test in the run, so players and friendships from earlier
     * tests stay in it.
     */
    private final GameServer server = StandIn.server;

    private void request(GameServer.Player from, GameServer.Player to) {
        // Changes are made under the server's monitor, the same lock the other tests take before
        // reading its collections.
        synchronized (server) {
            GameServer.Friendship f = new GameServer.Friendship();
            // Ids are 2000 plus the number of friendships already stored, so with three present
            // the new one gets 2003.
            f.id = 2000 + server.friendships.size();
            f.from = from.id;
            f.to = to.id;
            server.friendships.add(f);
        }
    }

    /**
     * Waits until the adapter exists and reports exactly count items. It then measures and lays
     * the list out at 1000x2000 so the RecyclerView binds view holders; without that,
     * findViewHolderForAdapterPosition has nothing bound to return.
     */
    private static RecyclerView list(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.main_recyclervie);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Only works after list() has laid the list out; a position with no bound holder gives
        // null here and fails on itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void requestsToMeAreAcceptedOrRejectedAndTheBadgeGoes() {
        // Supplies 500 ms of media for any data source, so players the screens create for tap
        // sounds can be set up.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        GameServer.Player me = server.addPlayer("Rae", "rae@mail.test", "Female", false);
        GameServer.Player bea = server.addPlayer("Bea", "bea@mail.test", "Female", false);
        GameServer.Player cal = server.addPlayer("Cal", "cal@mail.test", "Male", false);
        request(bea, me);
        request(cal, me);
        // The app reads the logged-in player id from this preference; commit writes it before any
        // activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE)
                .edit().putString("CustomerID", me.id + "").commit();

        ActivityController<LibraryActivity> library = Robolectric.buildActivity(LibraryActivity.class).setup();
        View badge = library.get().findViewById(R.id.requestbadge);
        assertTrue(StandIn.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        library.get().findViewById(R.id.friends).performClick();
        Intent open = shadowOf(library.get()).getNextStartedActivity();
        assertEquals(FriendrequestActivity.class.getName(), open.getComponent().getClassName());

        FriendrequestActivity requests = Robolectric.buildActivity(FriendrequestActivity.class, open).setup().get();
        RecyclerView rows = list(requests, 2);
        // Cal's request was stored after Bea's and is listed first.
        assertEquals("Cal", name(row(rows, 0)));
        assertEquals("Bea", name(row(rows, 1)));
        row(rows, 0).findViewById(R.id.reject).performClick();
        // Rejecting removes the row, so the list is awaited again with one item before reading
        // positions.
        rows = list(requests, 1);
        assertEquals("Bea", name(row(rows, 0)));
        row(rows, 0).findViewById(R.id.accept).performClick();
        // Once the last request is handled, the empty-state view shows.
        assertTrue(StandIn.waitFor(() -> requests.findViewById(R.id.notfound).getVisibility() == View.VISIBLE));

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // Only the accepted player appears among friends; the rejected one does not.
        assertEquals("Bea", name(row(list(friends, 1), 0)));
        // Pausing and resuming makes the library check pending requests again, which is what hides
        // the badge.
        library.pause().resume();
        assertTrue(StandIn.waitFor(() -> badge.getVisibility() == View.GONE));
    }
}
