/*
 * Robolectric tests drive my profile, another player's profile, the friends list and the block
 * list against the shared server in StandIn, acting as a fresh player whose id is stored in the
 * app's preferences before each test. Helpers write friendship rows straight into the server and
 * read back the relation between the two players, so each test can set up a state, click through
 * the screens and check the server afterwards. Screen loads finish asynchronously, so every check
 * first polls with StandIn.waitFor, through awaitText or row, before it asserts.
 */
package image.grid.puzzlerock.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.chat.ChatActivity;
import image.grid.puzzlerock.friends.FriendsActivity;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.profile.manageblock.BlockList;

/** My profile, another player's profile (friend requests, unfriend, block, chat, challenge) and the block list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final GameServer server = StandIn.server;
    private GameServer.Player me, other;

    @Before
    public void twoPlayers() {
        // Any data source the screens hand to a MediaPlayer reports a 500 ms duration and no
        // preparation delay, so ShadowMediaPlayer has media info for sounds played during the
        // tests.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        me = server.addPlayer("mia", "mia@mail.test", "Female", false);
        other = server.addPlayer("olly", "olly@mail.test", "Male", false);
        // commit() writes synchronously, so the activities built later read "mia" as the signed-in
        // customer; the id is stored as a string.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE)
                .edit().putString("CustomerID", me.id + "").commit();
    }

    /**
     * Adds a row as if the server had stored it: status "0" is a pending request from `from` to
     * `to`, and "1" is a friendship. Like every server access in these tests, it holds the
     * server's lock.
     */
    private void relate(GameServer.Player from, GameServer.Player to, String status) {
        synchronized (server) {
            GameServer.Friendship f = new GameServer.Friendship();
            // The id is 1000 plus the current row count, so with three rows stored the new id is
            // 1003.
            f.id = 1000 + server.friendships.size();
            f.from = from.id;
            f.to = to.id;
            f.status = status;
            server.friendships.add(f);
        }
    }

    /** "none", or the status of the request or friendship between me and the other player and who asked. */
    private String relation() {
        // Only the first row between the two players counts. For example, "mine 0" is my pending
        // request, and "theirs 1" is a friendship that the other player asked for.
        synchronized (server) {
            for (GameServer.Friendship f : server.friendships) {
                if (f.from == me.id && f.to == other.id) return "mine " + f.status;
                if (f.from == other.id && f.to == me.id) return "theirs " + f.status;
            }
            return "none";
        }
    }

    /**
     * The poll's result is ignored, so on a timeout the assertEquals reports the expected text
     * against the text actually shown.
     */
    private static void awaitText(Activity activity, int id, String text) {
        StandIn.waitFor(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
        assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
    }

    /**
     * Waits for exactly `count` adapter items. It then measures and lays out the list by hand at
     * 1000×2000 px, because no view holders exist until the RecyclerView has been laid out, and
     * findViewHolderForAdapterPosition would give null.
     */
    private static View row(Activity activity, int count, int position) {
        RecyclerView list = activity.findViewById(R.id.main_recyclervie);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen started, past pickers. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        // Started intents without a component, such as an ACTION_CHOOSER picker, are skipped. The
        // result is null when no screen intent is left.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private O_ProfileActivity otherProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), O_ProfileActivity.class).putExtra("otheruserid", other.id + "");
        O_ProfileActivity profile = Robolectric.buildActivity(O_ProfileActivity.class, intent).setup().get();
        // The player-id field, filled with "O" and the id, shows that the other player's profile
        // has loaded.
        awaitText(profile, R.id.playerid, "O" + other.id);
        return profile;
    }

    @Test
    public void myProfileShowsMeChangesMyPictureAndOpensMyFriendsAndBlockList() throws Exception {
        S_ProfileActivity profile = Robolectric.buildActivity(S_ProfileActivity.class).setup().get();
        // My profile marks my id with "M".
        awaitText(profile, R.id.playerid, "M" + me.id);
        awaitText(profile, R.id.name, "mia");

        // Tapping the picture button must open a chooser. The test then writes a real 40×30 JPEG
        // into the cache and returns its file URI as the picked result.
        profile.findViewById(R.id.changedp).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picture = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The toast text is the server's uploaddp reply, so waiting for it waits out the whole
        // upload.
        assertTrue(StandIn.waitFor(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (server) {
            // The new picture name begins with "p" and my id, and its bytes are stored under
            // profilepics/<name>.jpg.
            assertTrue(me.profilepic.startsWith("p" + me.id));
            assertTrue(server.files.get("profilepics/" + me.profilepic + ".jpg").length > 0);
        }
        ImageView dp = profile.findViewById(R.id.dp);
        assertTrue(StandIn.waitFor(() -> dp.getDrawable() != null));

        // One accepted friendship gives the friends list exactly one row.
        relate(me, other, "1");
        profile.findViewById(R.id.myfriends).performClick();
        Intent friends = nextScreen(profile);
        assertEquals(FriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertNotNull(friends.getStringExtra("myfriends"));
        ActivityController<FriendsActivity> screen = Robolectric.buildActivity(FriendsActivity.class, friends).setup();
        FriendsActivity list = screen.get();
        // Remove on the only row, confirmed with the dialog's yes button, unfriends on the server
        // and empties the list.
        row(list, 1, 0).findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(StandIn.waitFor(() -> list.findViewById(R.id.notfound).getVisibility() == View.VISIBLE));
        assertEquals("none", relation());
        // Friends again by the time the list is back on screen: it shows again
        relate(me, other, "1");
        // Pausing and resuming makes the list screen load again, and the list, sort order and
        // not-found views must all switch back.
        screen.pause().resume();
        assertTrue(StandIn.waitFor(() -> list.findViewById(R.id.notfound).getVisibility() == View.GONE
                && list.findViewById(R.id.main_recyclervie).getVisibility() == View.VISIBLE
                && list.findViewById(R.id.sortorder).getVisibility() == View.VISIBLE));

        profile.findViewById(R.id.blocklist).performClick();
        assertEquals(BlockList.class.getName(), nextScreen(profile).getComponent().getClassName());
    }

    @Test
    public void requestIsSentAndCancelledFromTheirProfile() {
        O_ProfileActivity profile = otherProfile();
        awaitText(profile, R.id.name, "olly");
        // "online" is expected because the server reports that for a player active within the last
        // three minutes.
        awaitText(profile, R.id.last_active, "online");
        awaitText(profile, R.id.friendship, "Add friend");

        // The first tap sends a request (my pending row, "mine 0"), and the second tap cancels it,
        // which deletes the row.
        profile.findViewById(R.id.friendship).performClick();
        awaitText(profile, R.id.friendship, "Cancel request");
        assertEquals("mine 0", relation());

        profile.findViewById(R.id.friendship).performClick();
        awaitText(profile, R.id.friendship, "Add friend");
        assertEquals("none", relation());
    }

    @Test
    public void theirRequestIsAcceptedThenUnfriendedOrRejected() {
        // A pending request from them makes the server report "they asked", which shows Accept
        // request together with a visible reject button.
        relate(other, me, "0");
        O_ProfileActivity profile = otherProfile();
        awaitText(profile, R.id.friendship, "Accept request");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.reject).getVisibility());
        profile.findViewById(R.id.friendship).performClick();
        awaitText(profile, R.id.friendship, "Unfriend");
        // Accepting only changes the status, so the row keeps their direction: "theirs 1".
        assertEquals("theirs 1", relation());
        assertEquals(View.GONE, profile.findViewById(R.id.reject).getVisibility());

        profile.findViewById(R.id.friendship).performClick();
        awaitText(profile, R.id.friendship, "Add friend");
        assertEquals("none", relation());

        relate(other, me, "0");
        // A fresh profile screen is built so that it loads the new request.
        profile = otherProfile();
        awaitText(profile, R.id.friendship, "Accept request");
        profile.findViewById(R.id.reject).performClick();
        awaitText(profile, R.id.friendship, "Add friend");
        assertEquals("none", relation());
    }

    @Test
    public void blockEndsTheFriendshipAndChatAndChallengeOpen() {
        synchronized (server) {
            // A last activity at time 0 is long past, so the label shows that moment in the
            // default time zone instead of "online".
            other.lastActive = 0;
        }
        relate(me, other, "1");
        O_ProfileActivity profile = otherProfile();
        awaitText(profile, R.id.last_active, "Active: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0)));
        awaitText(profile, R.id.block, "Block");
        // Blocking also deletes the friendship row, which turns the friendship button back to Add
        // friend.
        profile.findViewById(R.id.block).performClick();
        awaitText(profile, R.id.block, "Unblock");
        awaitText(profile, R.id.friendship, "Add friend");
        synchronized (server) {
            assertTrue(server.blocks.get(me.id).contains(other.id));
        }
        assertEquals("none", relation());

        // Chat and challenge still open after a block, each carrying the other player's id as a
        // string.
        profile.findViewById(R.id.chat).performClick();
        Intent chat = nextScreen(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.id + "", chat.getStringExtra("otheruserid"));
        assertEquals("olly", chat.getStringExtra("othername"));
        profile.findViewById(R.id.challenge).performClick();
        Intent challenge = nextScreen(profile);
        assertEquals(LibraryActivity.class.getName(), challenge.getComponent().getClassName());
        assertEquals(other.id + "", challenge.getStringExtra("otherplayerID"));
    }

    @Test
    public void blockListUnblocksUntilNothingIsLeft() {
        GameServer.Player third = server.addPlayer("tim", "tim@mail.test", "Male", false);
        synchronized (server) {
            // computeIfAbsent, because my block set may not exist yet for this new player.
            server.blocks.computeIfAbsent(me.id, k -> new HashSet<>()).add(other.id);
            server.blocks.get(me.id).add(third.id);
        }
        BlockList blocks = Robolectric.buildActivity(BlockList.class).setup().get();
        // Each unblock reloads the list: two rows, then one, then none, which shows the not-found
        // view. My set is left empty rather than removed.
        row(blocks, 2, 0).findViewById(R.id.unblock).performClick();
        assertTrue(StandIn.waitFor(() -> "Unblocked".equals(ShadowToast.getTextOfLatestToast())));
        row(blocks, 1, 0).findViewById(R.id.unblock).performClick();
        assertTrue(StandIn.waitFor(() -> blocks.findViewById(R.id.notfound).getVisibility() == View.VISIBLE));
        synchronized (server) {
            assertTrue(server.blocks.get(me.id).isEmpty());
        }
    }
}
