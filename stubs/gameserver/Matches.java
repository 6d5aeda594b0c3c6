// Part of the game server stand-in (see GameServer): the endpoints for challenges, matches and races.
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Matches {
    static void register(GameServer s) {
        race(s);
        challenges(s);
    }

    // The race (issue: puzzle screen and game over). keepcheckingiflose: both players poll the
    // match state and their conversation; makewinnerandcheck: the first player to report is the
    // winner, every later report of that match gets "lose".
    static void race(GameServer s) {
        s.endpoints.put("keepcheckingiflose", p -> {
            GameServer.Match m = raceMatch(s, p.get("MatchID"));
            int me = GameServer.id(p.getOrDefault("myc_id", ""));
            GameServer.Player other = s.players.get(GameServer.id(p.getOrDefault("otherplayerID", "")));
            if (m == null || other == null) return "match not found";
            List<String> msgs = new ArrayList<>();
            for (GameServer.Message msg : s.messages) {
                if (msg.from == me && msg.to == other.id || msg.from == other.id && msg.to == me) {
                    // The open chat sheet has shown the opponent's messages.
                    if (msg.to == me && "1".equals(p.get("chatbottomsheetvisible"))) msg.read = true;
                    msgs.add("{\"id\":" + msg.id + ",\"send_from\":" + GameServer.q("" + msg.from)
                            + ",\"send_to\":" + GameServer.q("" + msg.to) + ",\"message\":" + GameServer.q(msg.text)
                            + ",\"datetime\":" + GameServer.q(GameServer.time(msg.time)) + "}");
                }
            }
            return "{\"otherusername\":" + GameServer.q(other.name) + ",\"profilepic\":" + GameServer.q(other.profilepic)
                    + ",\"msgcount\":" + msgs.size() + ",\"winner\":" + GameServer.q("" + m.winner)
                    + ",\"msgarray\":" + (msgs.isEmpty() ? "\"0\"" : "[" + String.join(",", msgs) + "]") + "}";
        });
        s.endpoints.put("makewinnerandcheck", p -> {
            GameServer.Match m = raceMatch(s, p.get("matchid"));
            int me = GameServer.id(p.getOrDefault("mycust_id", ""));
            if (m == null || me != m.sender && me != m.receiver) return "match not found";
            if (m.winner == 0) m.winner = me;
            return m.winner == me ? "won" : "lose";
        });
    }

    private static GameServer.Match raceMatch(GameServer s, String id) {
        for (GameServer.Match m : s.matches) {
            if (m.id == GameServer.id("" + id)) return m;
        }
        return null;
    }

    // Challenges (issue: challenges). A match is a challenge from sender to receiver: status "0" waits
    // for the receiver for 60 seconds, "1" accepted, "2" rejected or cancelled (an unanswered one
    // counts as "2" once its 60 seconds are over).
    static final long CHALLENGE_MILLIS = 60000;

    static void challenges(GameServer s) {
        // Creates the challenge and pushes it to the receiver; plain text (the app toasts it) when refused.
        s.endpoints.put("playwithplayerid", p -> {
            GameServer.Player sender = s.players.get(GameServer.id(p.getOrDefault("c_id", "")));
            GameServer.Player receiver = s.players.get(GameServer.id(p.getOrDefault("playerid", "")));
            String letter = p.getOrDefault("playernamefirstletter", "*");
            if (receiver != null && !letter.equals("*") && !receiver.name.toLowerCase().startsWith(letter.toLowerCase())) receiver = null;
            if (sender == null || receiver == null) return "Player not found";
            String refused = refusal(s, sender, receiver);
            if (refused != null) return refused;
            GameServer.Match m = new GameServer.Match();
            m.id = s.matches.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            m.sender = sender.id;
            m.receiver = receiver.id;
            m.level = p.getOrDefault("level", "1");
            m.columns = p.getOrDefault("columns", "2");
            m.row = p.getOrDefault("row", "2");
            m.imagepath = p.getOrDefault("imagepath", "");
            m.imagename = p.getOrDefault("imagename", "");
            m.libraryorcustom = p.getOrDefault("libraryorcustom", "0");
            m.created = System.currentTimeMillis();
            s.matches.add(m);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("message", "challenge");
            data.put("sender", "" + sender.id);
            data.put("receiver", "" + receiver.id);
            data.put("matchid", "" + m.id);
            data.put("imagename", m.imagename);
            data.put("imagepath", m.imagepath);
            data.put("Level", m.level);
            data.put("COLUMNS", m.columns);
            data.put("ROW", m.row);
            data.put("DIMENSIONS", "" + GameServer.id(m.columns) * GameServer.id(m.row));
            s.push(receiver.id, "New challenge", sender.name + " challenges you to a " + m.columns + "x" + m.row + " puzzle",
                    "" + m.id, m.imagepath, data);
            return "{\"status\":\"success\",\"matchid\":\"" + m.id + "\"}";
        });
        s.endpoints.put("keepchecking_if_accepted", p -> {
            GameServer.Match m = challenge(s, p.get("MatchID"));
            return m == null ? "Match not found" : waiting(m) ? "0" : m.status.equals("1") ? "1" : "2";
        });
        // matchid "myall": every challenge c_id sent that still waits; else that one challenge to or from c_id.
        s.endpoints.put("rejectthegame", p -> {
            int me = GameServer.id(p.getOrDefault("c_id", ""));
            String matchid = p.getOrDefault("matchid", "");
            int n = 0;
            for (GameServer.Match m : s.matches) {
                boolean mine = matchid.equals("myall") ? m.sender == me
                        : m.id == GameServer.id(matchid) && (m.sender == me || m.receiver == me);
                if (mine && waiting(m)) {
                    m.status = "2";
                    n++;
                }
            }
            return "" + n;
        });
        // The challenges waiting for me, newest first; an empty body when there are none.
        s.endpoints.put("getchallengeforme", p -> {
            int me = GameServer.id(p.getOrDefault("mycust_id", ""));
            List<String> rows = new ArrayList<>();
            for (GameServer.Match m : s.matches) {
                GameServer.Player sender = s.players.get(m.sender);
                if (m.receiver != me || !waiting(m) || sender == null) continue;
                rows.add(0, "{\"id\":" + m.id + ",\"sender\":\"" + m.sender + "\",\"sendername\":" + GameServer.q(sender.name)
                        + ",\"col\":" + GameServer.id(m.columns) + ",\"row\":" + GameServer.id(m.row) + ",\"image\":" + GameServer.q(m.imagename)
                        + ",\"libraryorcustom\":" + GameServer.id(m.libraryorcustom)
                        + ",\"secondsleft\":" + (CHALLENGE_MILLIS - (System.currentTimeMillis() - m.created)) / 1000 + "}");
            }
            return rows.isEmpty() ? "" : "[" + String.join(",", rows) + "]";
        });
        // "0": no longer waiting (taken back, rejected, timed out or unknown).
        s.endpoints.put("acceptthechallenge", p -> {
            GameServer.Match m = challenge(s, p.get("MatchID"));
            if (m == null || !waiting(m)) return "0";
            m.status = "1";
            return "1";
        });
        // The players and bots c_id can challenge.
        s.endpoints.put("gerandomplayertoplay", p -> {
            GameServer.Player me = s.players.get(GameServer.id(p.getOrDefault("c_id", "")));
            List<String> rows = new ArrayList<>();
            for (GameServer.Player other : s.players.values()) {
                if (me == null || refusal(s, me, other) != null) continue;
                rows.add("{\"id\":" + other.id + ",\"name\":" + GameServer.q(other.name) + ",\"bot\":" + (other.bot ? 1 : 0)
                        + ",\"profilepic\":" + GameServer.q(other.profilepic) + "}");
            }
            return "[" + String.join(",", rows) + "]";
        });
        // The played (accepted) matches of two players, newest first; an empty body when none.
        s.endpoints.put("getallgamewithuser", p -> {
            int me = GameServer.id(p.getOrDefault("my_cid", ""));
            int other = GameServer.id(p.getOrDefault("o_cid", ""));
            List<String> rows = new ArrayList<>();
            for (GameServer.Match m : played(s, me)) {
                if (m.sender != other && m.receiver != other) continue;
                GameServer.Player winner = s.players.get(m.winner);
                rows.add("{\"image\":" + GameServer.q(m.imagename) + ",\"libraryorcustom\":" + GameServer.id(m.libraryorcustom)
                        + ",\"winner\":" + GameServer.q(winner == null ? "0" : winner.name) + "}");
            }
            return rows.isEmpty() ? "" : "[" + String.join(",", rows) + "]";
        });
        // One row per played match of c_id, newest first, with the opponent and our record; empty body when none.
        s.endpoints.put("loadrecentlyplayed", p -> {
            int me = GameServer.id(p.getOrDefault("c_id", ""));
            List<String> rows = new ArrayList<>();
            for (GameServer.Match m : played(s, me)) {
                GameServer.Player other = s.players.get(m.sender == me ? m.receiver : m.sender);
                if (other == null) continue;
                int iwon = 0, otherwon = 0;
                for (GameServer.Match x : played(s, me)) {
                    if (x.sender != other.id && x.receiver != other.id) continue;
                    if (x.winner == me) iwon++;
                    if (x.winner == other.id) otherwon++;
                }
                rows.add("{\"id\":" + m.id + ",\"accepter\":\"" + m.receiver + "\",\"sender\":\"" + m.sender
                        + "\",\"otheruserid\":\"" + other.id + "\",\"username\":" + GameServer.q(other.name)
                        + ",\"profilepic\":" + GameServer.q(other.profilepic) + ",\"bot\":\"" + (other.bot ? 1 : 0)
                        + "\",\"last_active\":" + GameServer.q(Accounts.lastActive(other))
                        + ",\"diff_minutes\":" + (System.currentTimeMillis() - other.lastActive) / 60000
                        + ",\"otherwon\":\"" + otherwon + "\",\"iwon\":\"" + iwon + "\"}");
            }
            return rows.isEmpty() ? "" : "[" + String.join(",", rows) + "]";
        });
        // "already" while a challenge waits for c_id; else how many other real players are online
        // (under 300, the app has a random player or bot challenge c_id). No whitespace: the app parses it as is.
        s.endpoints.put("checkautoreceivechallenge", p -> {
            int me = GameServer.id(p.getOrDefault("c_id", ""));
            for (GameServer.Match m : s.matches) {
                if (m.receiver == me && waiting(m)) return "already";
            }
            return "" + s.players.values().stream()
                    .filter(x -> x.id != me && !x.bot && Accounts.lastActive(x).equals("online")).count();
        });
    }

    // Why sender may not challenge receiver, or null: himself, a block either way, or a private
    // profile (only friends may challenge, the app's do-not-disturb switch).
    static String refusal(GameServer s, GameServer.Player sender, GameServer.Player receiver) {
        if (sender.id == receiver.id) return "You can't challenge yourself";
        if (s.blocks.getOrDefault(receiver.id, Set.of()).contains(sender.id)
                || s.blocks.getOrDefault(sender.id, Set.of()).contains(receiver.id)) return "This player can't be challenged";
        GameServer.Friendship f = Accounts.between(s, sender.id, receiver.id);
        if (receiver.privateprofile.equals("1") && (f == null || !f.status.equals("1"))) return "This player takes challenges from friends only";
        return null;
    }

    static boolean waiting(GameServer.Match m) {
        return m.status.equals("0") && System.currentTimeMillis() - m.created < CHALLENGE_MILLIS;
    }

    static GameServer.Match challenge(GameServer s, String id) {
        for (GameServer.Match m : s.matches) {
            if (m.id == GameServer.id("" + id)) return m;
        }
        return null;
    }

    // The accepted matches of a player, newest first.
    static List<GameServer.Match> played(GameServer s, int player) {
        List<GameServer.Match> list = new ArrayList<>();
        for (GameServer.Match m : s.matches) {
            if (m.status.equals("1") && (m.sender == player || m.receiver == player)) list.add(0, m);
        }
        return list;
    }
}
