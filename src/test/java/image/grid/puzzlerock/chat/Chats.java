package image.grid.puzzlerock.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import image.grid.puzzlerock.R;
import image.grid.puzzlerock.StandIn;

/** Players in the stand-in, the app logged in as one of them, and other devices posting to the stand-in. */
public final class Chats {
    public static GameServer.Player player(String name, boolean bot) {
        GameServer.Player p = StandIn.server.addPlayer(name, name + System.nanoTime() + "@mail.test", "Male", bot);
        p.name = name + p.id;
        return p;
    }

    public static GameServer.Player admin() {
        synchronized (StandIn.server) {
            if (!StandIn.server.players.containsKey(36)) {
                GameServer.Player admin = new GameServer.Player();
                admin.id = 36;
                admin.name = admin.email = "admin";
                StandIn.server.players.put(36, admin);
            }
            return StandIn.server.players.get(36);
        }
    }

    /** Stores the player's id and name as the app does after login (null: logged out). */
    public static void login(GameServer.Player p) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedpref", Context.MODE_PRIVATE).edit()
                .putString("CustomerID", p == null ? "" : "" + p.id).putString("Name", p == null ? "" : p.name).commit();
    }

    /** Another device's POST to the stand-in; params are name, value, name, value... */
    public static String post(String endpoint, String... params) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.server.baseUrl() + endpoint + ".php").openConnection(Proxy.NO_PROXY);
            c.setDoOutput(true);
            c.getOutputStream().write(form.substring(1).getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void send(GameServer.Player from, GameServer.Player to, String text) {
        assertEquals("1", post("sendnewmsg", "msg", text, "myc_id", "" + from.id, "otherplayerID", "" + to.id));
    }

    /** The text of the view with the given id in each laid-out row. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Chat bubbles as "me: text" (right, my_message) or "them: text" (left, their_message). */
    public static List<String> bubbles(RecyclerView list) {
        List<String> bubbles = texts(list, R.id.message_body);
        for (int i = 0; i < bubbles.size(); i++) {
            bubbles.set(i, (list.getChildAt(i).findViewById(R.id.querydate) != null ? "me: " : "them: ") + bubbles.get(i));
        }
        return bubbles;
    }
}
