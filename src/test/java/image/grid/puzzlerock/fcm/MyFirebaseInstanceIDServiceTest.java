package image.grid.puzzlerock.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import gameserver.GameServer;
import image.grid.puzzlerock.SplashScreenActivity;
import image.grid.puzzlerock.StandIn;
import image.grid.puzzlerock.chat.BotsChatHome;
import image.grid.puzzlerock.chat.ChatActivity;
import image.grid.puzzlerock.chat.ChatHome;
import image.grid.puzzlerock.chat.Chats;
import image.grid.puzzlerock.play.Games;
import image.grid.puzzlerock.play.NewPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    private final GameServer server = StandIn.server;
    private final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    private final GameServer.Player ann = Chats.player("Ann", false), bob = Chats.player("Bob", false), cid = Chats.player("Cid", false);

    /** The push's data and notification keys (gcm.n.*), as the push service hands them to the app. */
    private static Map<String, String> keys(GameServer.Push push) {
        Map<String, String> keys = new LinkedHashMap<>(push.data);
        keys.put("gcm.n.title", push.title);
        keys.put("gcm.n.body", push.body);
        if (push.image != null) keys.put("gcm.n.image", push.image);
        keys.put("gcm.n.tag", push.tag);
        return keys;
    }

    private static void deliver(GameServer.Push push) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        keys(push).forEach(intent::putExtra);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().handleIntent(intent);
    }

    private GameServer.Push lastPushTo(GameServer.Player receiver) {
        GameServer.Push push = server.pushes.get(server.pushes.size() - 1);
        assertEquals(receiver.id, push.receiver);
        return push;
    }

    /** The screen that the splash opened by the notification's tap goes on to. */
    private static String tapOpens(Notification notification) {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        return next[0].getComponent().getClassName();
    }

    private static String shown(Notification notification) {
        return notification.getChannelId() + " " + notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                + notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void chatPushPostsOnChannelMsgAndTheTapOpensTheConversations() {
        Chats.send(bob, ann, "Are you there?");
        Chats.login(ann);
        Robolectric.buildActivity(ChatHome.class).setup();
        deliver(lastPushTo(ann));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("msg " + bob.name + ": Are you there?", shown(notification));
        Chats.send(cid, ann, "Me too");
        deliver(lastPushTo(ann));
        assertEquals("" + cid.id, shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent().getStringExtra("senderid"));
        assertEquals(ChatHome.class.getName(), tapOpens(notification));
    }

    @Test
    public void noChatNotificationFromThePartnerOnScreenForAnotherReceiverOrWithoutId() {
        Chats.login(ann);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("otheruserid", "" + bob.id);
        Robolectric.buildActivity(ChatActivity.class, intent).setup();
        Chats.send(bob, ann, "psst");
        deliver(lastPushTo(ann));
        assertEquals(0, shadowOf(notifications).size());
        Chats.send(cid, ann, "hey");
        GameServer.Push fromCid = lastPushTo(ann);
        deliver(fromCid);
        assertNotNull(shadowOf(notifications).getNotification(cid.id));

        notifications.cancelAll();
        Chats.send(ann, cid, "hi");
        deliver(lastPushTo(cid));
        Chats.login(null);
        deliver(fromCid);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void chatPushDuringASoloGameIsPosted() {
        Chats.login(ann);
        Robolectric.buildActivity(NewPlayActivity.class, Games.intent("0", 1, "teal")).setup();
        Chats.send(bob, ann, "Free for a race?");
        deliver(lastPushTo(ann));
        assertNotNull(shadowOf(notifications).getNotification(bob.id));
    }

    @Test
    public void chatPushToTheAdminOpensTheBotChats() {
        GameServer.Player admin = Chats.admin(), bot = Chats.player("Robo", true);
        Chats.send(ann, bot, "Anyone?");
        Chats.login(admin);
        Robolectric.buildActivity(BotsChatHome.class).setup();
        RemoteMessage.Builder message = new RemoteMessage.Builder("MessagingService");
        keys(lastPushTo(admin)).forEach(message::addData);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onMessageReceived(message.build());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("msg " + ann.name + ": Anyone?", shown(notification));
        assertEquals(BotsChatHome.class.getName(), tapOpens(notification));
    }

    @Test
    public void challengePushPostsAPictureOnChannelChallengeWhoseTapCarriesTheMatch() {
        Chats.login(ann);
        String image = server.baseUrl() + "libraryimages/red.jpg";
        String[] pairs = {"message", "challenge", "sender", "" + bob.id, "receiver", "" + ann.id, "matchid", "777",
                "imagename", "red", "imagepath", image, "Level", "1", "COLUMNS", "2", "ROW", "2", "DIMENSIONS", "4"};
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        deliver(server.push(ann.id, "Challenge", bob.name + " challenges you", "777", image, data));

        Notification notification = shadowOf(notifications).getNotification(777);
        assertEquals("challenge Challenge: " + bob.name + " challenges you", shown(notification));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        for (int i = 0; i < pairs.length; i += 2) {
            if (!pairs[i].equals("receiver")) assertEquals(pairs[i + 1], tap.getStringExtra(pairs[i]));
        }
    }
}
