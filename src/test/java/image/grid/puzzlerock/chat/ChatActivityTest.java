package image.grid.puzzlerock.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.library.LibraryActivity;
import image.grid.puzzlerock.profile.O_ProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private final GameServer server = StandIn.server;
    private final List<ActivityController<ChatActivity>> opened = new ArrayList<>();
    private final GameServer.Player ann = Chats.player("Ann", false), bob = Chats.player("Bob", false);

    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void close() {
        for (ActivityController<ChatActivity> chat : opened) chat.pause().stop().destroy();
    }

    private ChatActivity open(GameServer.Player me, GameServer.Player other) {
        Chats.login(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("otheruserid", "" + other.id).putExtra("othername", other.name);
        opened.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static void say(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.msgedittext)).setText(text);
        chat.findViewById(R.id.sendbtn).performClick();
    }

    private static boolean shows(ChatActivity chat, String... bubbles) {
        return StandIn.waitFor(() -> Chats.bubbles(chat.findViewById(R.id.rv)).equals(Arrays.asList(bubbles)));
    }

    private GameServer.Push lastPush() {
        return server.pushes.get(server.pushes.size() - 1);
    }

    private boolean stored(GameServer.Player from, GameServer.Player to, String text) {
        return StandIn.waitFor(() -> {
            synchronized (server) {
                GameServer.Message m = server.messages.get(server.messages.size() - 1);
                return m.from == from.id && m.to == to.id && m.text.equals(text);
            }
        });
    }

    @Test
    public void twoPlayersExchangeMessagesAndEachGetsAPush() {
        Chats.send(bob, ann, "Hello Ann");
        ChatActivity annChat = open(ann, bob);
        assertTrue(shows(annChat, "them: Hello Ann"));
        say(annChat, "Hi Bob");
        assertTrue(shows(annChat, "them: Hello Ann", "me: Hi Bob"));
        assertTrue(stored(ann, bob, "Hi Bob"));
        GameServer.Push push = lastPush();
        assertEquals(bob.id + " " + ann.name + ": Hi Bob", push.receiver + " " + push.title + ": " + push.body);
        assertEquals("{message=message, sender=" + ann.id + ", receiver=" + bob.id + "}", push.data.toString());
        Chats.send(bob, ann, "How are you?");
        assertTrue(shows(annChat, "them: Hello Ann", "me: Hi Bob", "them: How are you?"));
        opened.remove(0).pause().stop().destroy();

        ChatActivity bobChat = open(bob, ann);
        assertTrue(shows(bobChat, "me: Hello Ann", "them: Hi Bob", "me: How are you?"));
        RecyclerView list = bobChat.findViewById(R.id.rv);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.replydate).getVisibility());
        list.getChildAt(1).findViewById(R.id.message_body).performClick();
        assertTrue(StandIn.waitFor(() -> list.getChildAt(1).findViewById(R.id.replydate).getVisibility() == View.VISIBLE));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = open(ann, bob);
        say(chat, "   ");
        assertNull(((RecyclerView) chat.findViewById(R.id.rv)).getAdapter());
        say(chat, "ok");
        assertTrue(shows(chat, "me: ok"));
        assertTrue(stored(ann, bob, "ok"));
    }

    @Test
    public void aFailedPollIsTriedAgainAndNewMessagesStillCome() {
        ChatActivity chat = open(ann, bob);
        server.failing.add("loadmsgs");
        try {
            assertTrue(StandIn.waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.failing.remove("loadmsgs");
        }
        Chats.send(bob, ann, "Back again");
        assertTrue(shows(chat, "them: Back again"));
    }

    @Test
    public void playChallengesThePartnerNameOpensTheProfileCloseLeaves() {
        ChatActivity chat = open(ann, bob);
        chat.findViewById(R.id.ousername).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(O_ProfileActivity.class.getName() + bob.id, profile.getComponent().getClassName() + profile.getStringExtra("otheruserid"));

        chat.findViewById(R.id.play).performClick();
        Intent library = shadowOf(chat).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        assertEquals(ann.id + " " + bob.id, library.getStringExtra("myuserid") + " " + library.getStringExtra("otherplayerID"));
        assertTrue(chat.isFinishing());

        ChatActivity other = open(ann, bob);
        other.findViewById(R.id.closebtn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void adminListsBotChatsAndWritesAndChallengesAsTheBot() {
        GameServer.Player bot = Chats.player("Robo", true);
        Chats.send(ann, bot, "Hi bot");
        Chats.login(Chats.admin());
        BotsChatHome home = Robolectric.buildActivity(BotsChatHome.class).setup().get();
        assertEquals("Bot Chats (Admin)", ((TextView) home.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = home.findViewById(R.id.rv);
        String label = bot.name + " + " + ann.name;
        assertTrue(StandIn.waitFor(() -> Chats.texts(rows, R.id.name).contains(label)));
        View row = rows.getChildAt(Chats.texts(rows, R.id.name).indexOf(label));
        assertEquals("Hi bot", ((TextView) row.findViewById(R.id.message)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(bot.id + " " + ann.id, intent.getStringExtra("myuserid") + " " + intent.getStringExtra("otheruserid"));

        opened.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        ChatActivity chat = opened.get(0).get();
        assertTrue(shows(chat, "them: Hi bot"));
        say(chat, "Hello human");
        assertTrue(stored(bot, ann, "Hello human"));
        assertEquals(ann.id + " " + bot.id, lastPush().receiver + " " + lastPush().data.get("sender"));
        chat.findViewById(R.id.play).performClick();
        Intent library = shadowOf(chat).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
        assertEquals(bot.id + " " + ann.id, library.getStringExtra("myuserid") + " " + library.getStringExtra("otherplayerID"));
    }
}
