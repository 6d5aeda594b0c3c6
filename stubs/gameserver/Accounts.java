// Part of the game server stand-in (see GameServer): the endpoints for players' accounts, profiles, friends and blocks.
package gameserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Endpoint handlers: each one takes the request's parameter map and returns the response body as a
 * string, with JSON built by concatenation.
 */
class Accounts {
    /**
     * Each put is keyed by endpoint name and replaces any earlier handler with the same name.
     * Parameter names are matched exactly, so "Customerid" and "customerid" are different keys.
     */
    static void register(GameServer s) {
        // "2": a new e-mail without a gender yet (the app asks for it); "0": the player exists (now).
        s.endpoints.put("addnewuser", p -> {
            String email = p.getOrDefault("email_", "");
            GameServer.Player player = byEmail(s, email);
            if (player == null) {
                // An unknown e-mail with no gender, or an empty one, creates nothing and answers
                // "2". With a gender, a non-bot player is created.
                if (p.getOrDefault("gender", "").isEmpty()) return "2";
                player = s.addPlayer(p.getOrDefault("name", ""), email, p.get("gender"), false);
            }
            // The push token is overwritten on every call, and it becomes "" when the parameter is
            // absent.
            player.token = p.getOrDefault("token", "");
            return "0";
        });
        s.endpoints.put("getcustomerid", p -> {
            GameServer.Player player = byEmail(s, p.getOrDefault("emailid", ""));
            // An unknown e-mail gives an empty JSON array. vip is sent as 1 or 0.
            if (player == null) return "[]";
            return "[{\"name\":" + GameServer.q(player.name) + ",\"id\":" + player.id + ",\"vip\":" + (player.vip ? 1 : 0) + "}]";
        });
        s.endpoints.put("imonline", p -> {
            GameServer.Player player = s.players.get(GameServer.id(p.getOrDefault("customerid", "")));
            // An unknown id is ignored, and the body is always empty.
            if (player != null) player.lastActive = System.currentTimeMillis();
            return "";
        });
        // My own profile, with the number of friend requests waiting for me.
        s.endpoints.put("loadprofile", p -> {
            GameServer.Player player = s.players.get(GameServer.id(p.getOrDefault("Customerid", "")));
            if (player == null) return "[]";
            // Counts only rows addressed to this player that are still at status "0".
            long pending = s.friendships.stream().filter(f -> f.to == player.id && f.status.equals("0")).count();
            return "[{\"id\":" + player.id + ",\"name\":" + GameServer.q(player.name) + ",\"profilepic\":" + GameServer.q(player.profilepic)
                    + ",\"pendingrequests\":\"" + pending + "\"}]";
        });
        // Another player's profile as the viewer sees it. friendship: "0" none, "1" friends, "2" the viewer asked,
        // "3" the player asked the viewer; blocked: "1" when the viewer blocked the player.
        s.endpoints.put("loadotherprofile", p -> {
            GameServer.Player player = s.players.get(GameServer.id(p.getOrDefault("Customerid", "")));
            int viewer = GameServer.id(p.getOrDefault("Viewerid", ""));
            if (player == null) return "[]";
            GameServer.Friendship f = between(s, viewer, player.id);
            // A row at status "1" gives "1" whichever side asked. At status "0", a row from the
            // viewer gives "2", and a row from the player gives "3".
            String friendship = f == null ? "0" : f.status.equals("1") ? "1" : f.from == viewer ? "2" : "3";
            // Only the viewer's own block set is checked, so being blocked by the player still
            // gives "0".
            String blocked = s.blocks.getOrDefault(viewer, Set.of()).contains(player.id) ? "1" : "0";
            return "[{\"id\":" + player.id + ",\"name\":" + GameServer.q(player.name) + ",\"profilepic\":" + GameServer.q(player.profilepic)
                    + ",\"last_active\":" + GameServer.q(lastActive(player)) + ",\"friendship\":\"" + friendship
                    + "\",\"blocked\":\"" + blocked + "\"}]";
        });
        // The picture (Base64 JPEG) is kept as profilepics/<filename>.jpg and becomes the player's picture.
        s.endpoints.put("uploaddp", p -> {
            GameServer.Player player = s.players.get(GameServer.id(p.getOrDefault("c_id", "")));
            String filename = p.getOrDefault("filename", "");
            if (player == null || filename.isEmpty()) return "Profile picture not saved";
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so wrapped Base64 text decodes. A missing image stores an empty array.
            s.files.put("profilepics/" + filename + ".jpg", Base64.getMimeDecoder().decode(p.getOrDefault("postimage", "")));
            player.profilepic = filename;
            return "Profile picture updated";
        });
        s.endpoints.put("friendshipaction", p -> {
            int me = GameServer.id(p.getOrDefault("mycustomerid", ""));
            int other = GameServer.id(p.getOrDefault("otheruserid", ""));
            if (!s.players.containsKey(me) || !s.players.containsKey(other) || me == other) return "Player not found";
            GameServer.Friendship f = between(s, me, other);
            switch (p.getOrDefault("key", "")) {
                case "sendrequest":
                    // `between` ignores direction, so sending to a player who has already asked me
                    // answers "Friend request already sent" and does not accept.
                    if (f != null) return f.status.equals("1") ? "Already friends" : "Friend request already sent";
                    f = new GameServer.Friendship();
                    // The next id is one above the highest stored id. For example, rows with ids
                    // 1000 and 1003 give 1004, and an empty list gives 1.
                    f.id = s.friendships.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                    f.from = me;
                    f.to = other;
                    s.friendships.add(f);
                    return "Friend request sent";
                case "cancelrequest":
                    // Only the asker can cancel. Accept and reject below are allowed only for the
                    // receiver.
                    if (f == null || !f.status.equals("0") || f.from != me) return "No friend request";
                    s.friendships.remove(f);
                    return "Friend request cancelled";
                case "accept":
                    if (f == null || !f.status.equals("0") || f.to != me) return "No friend request";
                    f.status = "1";
                    return "Friend request accepted";
                case "reject":
                    if (f == null || !f.status.equals("0") || f.to != me) return "No friend request";
                    s.friendships.remove(f);
                    return "Friend request rejected";
                case "unfriend":
                    // Either side may unfriend.
                    if (f == null || !f.status.equals("1")) return "Not friends";
                    s.friendships.remove(f);
                    return "Unfriended";
                default:
                    return "Unknown action";
            }
        });
        // The requests waiting for me, newest first; an empty body when there are none.
        s.endpoints.put("loadfriendrequests", p -> {
            int me = GameServer.id(p.getOrDefault("c_id", ""));
            List<String> rows = new ArrayList<>();
            for (GameServer.Friendship f : s.friendships) {
                GameServer.Player other = s.players.get(f.from);
                if (f.to != me || !f.status.equals("0") || other == null) continue;
                // Each row is inserted at the front, so rows appended later to the list come out
                // first.
                rows.add(0, "{\"otheruserid\":\"" + other.id + "\",\"username\":" + GameServer.q(other.name)
                        + ",\"profilepic\":" + GameServer.q(other.profilepic) + "}");
            }
            // No rows gives an empty body, not "[]". The same holds for the two lists below.
            return rows.isEmpty() ? "" : "[" + String.join(",", rows) + "]";
        });
        // My friends with the record of our matches; an empty body when there are none.
        s.endpoints.put("loadfriendsnew", p -> {
            int me = GameServer.id(p.getOrDefault("c_id", ""));
            List<String> rows = new ArrayList<>();
            for (GameServer.Friendship f : s.friendships) {
                // Picks whichever side isn't me. Rows not involving me are dropped by the check on
                // the next line.
                GameServer.Player other = s.players.get(f.from == me ? f.to : f.from);
                if (!f.status.equals("1") || (f.from != me && f.to != me) || other == null) continue;
                int iwon = 0, otherwon = 0;
                long last = -1;
                for (GameServer.Match m : s.matches) {
                    // Matches count in either direction. `last` keeps the newest creation time, or
                    // -1 if there was none.
                    if (!(m.sender == me && m.receiver == other.id || m.sender == other.id && m.receiver == me)) continue;
                    if (m.winner == me) iwon++;
                    if (m.winner == other.id) otherwon++;
                    last = Math.max(last, m.created);
                }
                // Never played together: last in the "recently played" order.
                long minutes = last < 0 ? Integer.MAX_VALUE : (System.currentTimeMillis() - last) / 60000;
                rows.add("{\"id\":" + f.id + ",\"otheruserid\":\"" + other.id + "\",\"username\":" + GameServer.q(other.name)
                        + ",\"profilepic\":" + GameServer.q(other.profilepic) + ",\"last_active\":" + GameServer.q(lastActive(other))
                        + ",\"bot\":\"" + (other.bot ? 1 : 0) + "\",\"diff_minutes\":" + minutes
                        + ",\"otherwon\":\"" + otherwon + "\",\"iwon\":\"" + iwon + "\"}");
            }
            return rows.isEmpty() ? "" : "[" + String.join(",", rows) + "]";
        });
        // key "block": blockorunblock "1" unblocks, anything else blocks (and ends a friendship or request).
        s.endpoints.put("blockuser", p -> {
            int me = GameServer.id(p.getOrDefault("mycustomerid", ""));
            int other = GameServer.id(p.getOrDefault("otheruserid", ""));
            // Both block and unblock need key "block". The choice between them comes from
            // blockorunblock.
            if (!p.getOrDefault("key", "").equals("block")) return "Unknown action";
            if (!s.players.containsKey(me) || !s.players.containsKey(other) || me == other) return "Player not found";
            // The set is created even when unblocking, so my entry exists afterwards.
            Set<Integer> blocked = s.blocks.computeIfAbsent(me, k -> new HashSet<>());
            if (p.getOrDefault("blockorunblock", "").equals("1")) {
                return blocked.remove(other) ? "Unblocked" : "Not blocked";
            }
            blocked.add(other);
            // Ends any row between the two players, whether it is a pending request or an accepted
            // friendship, and whoever asked.
            s.friendships.remove(between(s, me, other));
            return "Blocked";
        });
        // The players I blocked; an empty body when there are none.
        s.endpoints.put("loadblocklist", p -> {
            List<String> rows = new ArrayList<>();
            // The rows follow the block set's iteration order. Blocked ids that no longer match a
            // player are skipped.
            for (int id : s.blocks.getOrDefault(GameServer.id(p.getOrDefault("c_id", "")), Set.of())) {
                GameServer.Player other = s.players.get(id);
                if (other == null) continue;
                rows.add("{\"otheruserid\":\"" + other.id + "\",\"username\":" + GameServer.q(other.name)
                        + ",\"profilepic\":" + GameServer.q(other.profilepic) + ",\"last_active\":" + GameServer.q(lastActive(other))
                        + ",\"bot\":\"" + (other.bot ? 1 : 0) + "\"}");
            }
            return rows.isEmpty() ? "" : "[" + String.join(",", rows) + "]";
        });
    }

    static GameServer.Player byEmail(GameServer s, String email) {
        for (GameServer.Player player : s.players.values()) {
            // The comparison ignores case, and the first match in the map's iteration order wins.
            if (email.equalsIgnoreCase(player.email)) return player;
        }
        return null;
    }

    // The request or friendship between two players, whoever asked.
    static GameServer.Friendship between(GameServer s, int a, int b) {
        for (GameServer.Friendship f : s.friendships) {
            // The first row found is returned.
            if (f.from == a && f.to == b || f.from == b && f.to == a) return f;
        }
        return null;
    }

    // "online" within one missed heartbeat (the app sends imonline every 2 minutes), else the time last seen.
    static String lastActive(GameServer.Player player) {
        // For example, activity 120,000 ms ago is under 180,000 and gives "online", while exactly
        // three minutes gives the formatted time.
        return System.currentTimeMillis() - player.lastActive < 3 * 60000 ? "online" : GameServer.time(player.lastActive);
    }
}
