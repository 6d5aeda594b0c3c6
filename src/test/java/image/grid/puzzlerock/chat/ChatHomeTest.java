package image.grid.puzzlerock.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.helper.BaseActivity;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;
import image.grid.puzzlerock.service.ChallengeService;

/** The conversations (ChatHome) and the unread badge that ChallengeService's poll keeps. */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeTest {
    private final GameServer server = StandIn.server;
    private final GameServer.Player ann = Chats.player("Ann", false), bob = Chats.player("Bob", false), cid = Chats.player("Cid", false);
    private ServiceController<ChallengeService> service;

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
    }

    private static boolean lists(RecyclerView rows, String names, String messages, String unread) {
        return String.join("|", Chats.texts(rows, R.id.name)).equals(names)
                && String.join("|", Chats.texts(rows, R.id.message)).equals(messages)
                && String.join("|", Chats.texts(rows, R.id.unreadcount)).equals(unread)
                && rows.getChildAt(1).findViewById(R.id.unreadcount).getVisibility() == View.GONE;
    }

    @Test
    public void libraryOpensTheConversationsWhichRefreshAndOpenAChatOrProfile() {
        Chats.send(ann, bob, "See you");
        Chats.send(cid, ann, "one");
        Chats.send(cid, ann, "two");
        Chats.login(ann);
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.findViewById(R.id.message).performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(ChatHome.class.getName(), intent.getComponent().getClassName());

        ChatHome home = Robolectric.buildActivity(ChatHome.class, intent).setup().get();
        RecyclerView rows = home.findViewById(R.id.rv);
        String names = cid.name + "|" + bob.name;
        assertTrue(StandIn.waitFor(() -> lists(rows, names, "two|\u2713See you", "2|")));
        Chats.post("loadmsgs", "myc_id", "" + bob.id, "otherplayerID", "" + ann.id);
        assertTrue(StandIn.waitFor(() -> lists(rows, names, "two|\u2714See you", "2|")));
        // A row view that showed Cid's badge, recycled for Bob's row, hides it
        ChatHomeAdapter adapter = (ChatHomeAdapter) rows.getAdapter();
        ChatHomeAdapter.ViewHolder recycled = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.unreadcount.getVisibility());

        rows.getChildAt(1).findViewById(R.id.playerdp).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(O_ProfileActivity.class.getName() + bob.id, profile.getComponent().getClassName() + profile.getStringExtra("otheruserid"));
        rows.getChildAt(1).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName() + bob.id + bob.name, chat.getComponent().getClassName()
                + chat.getStringExtra("otheruserid") + chat.getStringExtra("othername"));
    }

    @Test
    public void thePausedConversationsStopPollingAndResumeIt() {
        Chats.send(bob, ann, "one");
        Chats.login(ann);
        ActivityController<ChatHome> home = Robolectric.buildActivity(ChatHome.class).setup();
        RecyclerView rows = home.get().findViewById(R.id.rv);
        assertTrue(StandIn.waitFor(() -> Chats.texts(rows, R.id.message).equals(Collections.singletonList("one"))));
        home.pause();
        Chats.send(bob, ann, "two");
        assertFalse(StandIn.waitFor(5000, () -> Chats.texts(rows, R.id.message).equals(Collections.singletonList("two"))));
        home.resume();
        assertTrue(StandIn.waitFor(() -> Chats.texts(rows, R.id.message).equals(Collections.singletonList("two"))));
    }

    @Test
    public void noConversationShowsTheEmptyView() {
        Chats.login(ann);
        ChatHome home = Robolectric.buildActivity(ChatHome.class).setup().get();
        assertTrue(StandIn.waitFor(() -> home.findViewById(R.id.notfound).getVisibility() == View.VISIBLE));
    }

    @Test
    public void loggedOutTheMessageButtonAsksToLogIn() {
        Chats.login(null);
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.findViewById(R.id.message).performClick();
        assertNull(shadowOf(library).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePollSumsTheUnreadCountsIntoTheLibraryBadge() {
        Chats.send(bob, ann, "one");
        Chats.send(cid, ann, "two");
        Chats.send(cid, ann, "three");
        Chats.login(ann);
        BaseActivity.totalunreadmsgcount = 0;
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        TextView badge = library.findViewById(R.id.msgcount);
        assertEquals(View.GONE, badge.getVisibility());
        service = Robolectric.buildService(ChallengeService.class).create();
        assertTrue(StandIn.waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3")));
    }

    @Test
    public void aRisingUnreadCountRefreshesTheOpenConversations() {
        Chats.send(bob, ann, "one");
        Chats.login(ann);
        ChatHome home = Robolectric.buildActivity(ChatHome.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.rv);
        assertTrue(StandIn.waitFor(() -> Chats.texts(rows, R.id.message).equals(Collections.singletonList("one"))));
        Chats.send(bob, ann, "two");
        service = Robolectric.buildService(ChallengeService.class).create();
        // ChatHome itself polls again only 3 s after its last answer: before that, the service refreshed it
        assertTrue(StandIn.waitFor(2000, () -> Chats.texts(rows, R.id.message).equals(Collections.singletonList("two"))));
    }
}
