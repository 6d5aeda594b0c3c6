// Part of the game server stand-in (see GameServer): the endpoints for chat messages.
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Chat {
    // The admin's customer id: messages to bots reach the admin's device.
    static final int ADMIN = 36;

    static void register(GameServer s) {
        // The conversations of c_id: one row per partner, from the last message between the two.
        s.endpoints.put("getmsghome", p -> home(s, GameServer.id(p.get("c_id")), false));
        // The admin's view of every conversation between a bot and a player.
        s.endpoints.put("admin/getboschathomee", p ->
                GameServer.id(p.get("c_id")) == ADMIN ? home(s, 0, true) : "not found");
        // One conversation, oldest first; the messages to myc_id are read from now on.
        s.endpoints.put("loadmsgs", p -> {
            int me = GameServer.id(p.get("myc_id")), other = GameServer.id(p.get("otherplayerID"));
            List<String> rows = new ArrayList<>();
            for (GameServer.Message m : s.messages) {
                if (m.from == me && m.to == other || m.from == other && m.to == me) {
                    if (m.to == me) m.read = true;
                    rows.add("{\"id\":" + m.id + ",\"send_from\":" + GameServer.q("" + m.from)
                            + ",\"send_to\":" + GameServer.q("" + m.to) + ",\"message\":" + GameServer.q(m.text)
                            + ",\"datetime\":" + GameServer.q(GameServer.time(m.time)) + "}");
                }
            }
            return "[" + String.join(",", rows) + "]";
        });
        // Stores the message and pushes it to the receiver's device (to the admin's for a bot).
        s.endpoints.put("sendnewmsg", p -> {
            GameServer.Player from = s.players.get(GameServer.id(p.get("myc_id")));
            GameServer.Player to = s.players.get(GameServer.id(p.get("otherplayerID")));
            String text = p.getOrDefault("msg", "").trim();
            if (from == null || to == null || text.isEmpty()) return "0";
            GameServer.Message m = new GameServer.Message();
            m.id = s.messages.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            m.from = from.id;
            m.to = to.id;
            m.text = text;
            m.time = System.currentTimeMillis();
            s.messages.add(m);
            int device = to.bot ? ADMIN : to.id;
            if (s.players.containsKey(device)) {
                Map<String, String> data = new LinkedHashMap<>();
                data.put("message", "message");
                data.put("sender", "" + from.id);
                data.put("receiver", "" + device);
                s.push(device, from.name, text, "" + from.id, null, data);
            }
            return "1";
        });
    }

    // Rows of getmsghome (bots false: the conversations of me) or of getboschathomee (bots true:
    // the bot is "my" side, the player the other).
    private static String home(GameServer s, int me, boolean bots) {
        Map<String, GameServer.Message> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        Map<String, int[]> sides = new LinkedHashMap<>();
        for (GameServer.Message m : s.messages) {
            int mine, other;
            if (bots) {
                boolean fromBot = isBot(s, m.from), toBot = isBot(s, m.to);
                if (fromBot == toBot) continue;
                mine = fromBot ? m.from : m.to;
                other = fromBot ? m.to : m.from;
            } else if (m.from == me || m.to == me) {
                mine = me;
                other = m.from == me ? m.to : m.from;
            } else {
                continue;
            }
            String key = mine + ":" + other;
            last.put(key, m);
            sides.put(key, new int[]{mine, other});
            unread.merge(key, m.to == mine && !m.read ? 1 : 0, Integer::sum);
        }
        if (last.isEmpty()) return "not found";
        List<String> rows = new ArrayList<>();
        for (String key : last.keySet()) {
            GameServer.Message m = last.get(key);
            GameServer.Player mine = s.players.get(sides.get(key)[0]), other = s.players.get(sides.get(key)[1]);
            String row = "{\"id\":" + m.id + ",\"unreadcount\":" + unread.get(key)
                    + ",\"message\":" + GameServer.q(m.text)
                    + ",\"otheruserid\":" + GameServer.q("" + sides.get(key)[1])
                    + ",\"otherusername\":" + GameServer.q(other == null ? "" : other.name)
                    + ",\"otheruserprofilepic\":" + GameServer.q(other == null ? "" : other.profilepic)
                    + ",\"send_from\":" + GameServer.q("" + m.from)
                    + ",\"read_\":" + GameServer.q(m.read ? "1" : "0")
                    + ",\"datetime\":" + GameServer.q(GameServer.time(m.time));
            if (bots) {
                row += ",\"myuserid\":" + GameServer.q("" + sides.get(key)[0])
                        + ",\"myusername\":" + GameServer.q(mine == null ? "" : mine.name)
                        + ",\"myprofilepic\":" + GameServer.q(mine == null ? "" : mine.profilepic);
            }
            rows.add(row + "}");
        }
        return "[" + String.join(",", rows) + "]";
    }

    private static boolean isBot(GameServer s, int id) {
        GameServer.Player p = s.players.get(id);
        return p != null && p.bot;
    }
}
