// Part of the game server stand-in (see GameServer): the endpoints for the admin's tools: bots, library management.
package gameserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Admin {
    static void register(GameServer s) {
        // Removes a library image (row and file), so the next library sync no longer has it.
        s.endpoints.put("admin/deletelibraryimage", p -> {
            String image = p.getOrDefault("imagename", "");
            if (!s.library.removeIf(row -> row[1].equals(image))) return "Image not found";
            s.files.remove("libraryimages/" + image + ".jpg");
            return "Deleted " + image;
        });
        // Adds an uploaded picture to the library as category page<N>, under a name of the server's choosing.
        s.endpoints.put("uploadlibraryimage", p -> {
            String page = p.getOrDefault("page", "").trim();
            int n = s.library.size() + 1;
            while (s.files.containsKey("libraryimages/new" + n + ".jpg")) n++;
            String image = "new" + n;
            s.files.put("libraryimages/" + image + ".jpg", jpeg(p.get("postimage")));
            s.library.add(new String[]{"page" + page, image});
            return "Uploaded to page " + page + ": ";
        });
        // Bots ("1") or the real players, with the fields the admin's list shows.
        s.endpoints.put("admin/loadbots", p -> {
            boolean bots = "1".equals(p.get("botornot"));
            List<String> rows = new ArrayList<>();
            for (GameServer.Player pl : s.players.values()) {
                if (pl.bot != bots) continue;
                rows.add("{\"id\":" + pl.id + ",\"name\":" + GameServer.q(pl.name)
                        + ",\"profilepic\":" + GameServer.q(pl.profilepic)
                        + ",\"showonline\":" + GameServer.id(pl.privateprofile)
                        + ",\"bot\":\"" + (pl.bot ? 1 : 0) + "\""
                        + ",\"last_active\":" + GameServer.q(GameServer.time(pl.lastActive))
                        + ",\"created\":" + GameServer.q(GameServer.time(pl.created))
                        + ",\"gender\":" + GameServer.q(pl.gender) + "}");
            }
            return "[" + String.join(",", rows) + "]";
        });
        // A new bot player with its picture under profilepics/<filename>.jpg.
        s.endpoints.put("addnewbots", p -> {
            String filename = p.getOrDefault("filename", "");
            GameServer.Player bot = s.addPlayer(p.getOrDefault("name", ""), "", p.getOrDefault("gender", ""), true);
            bot.profilepic = filename;
            s.files.put("profilepics/" + filename + ".jpg", jpeg(p.get("postimage")));
            return "Bot added: " + bot.name;
        });
        // A challenge to the player from a random bot, made (and pushed) by playwithplayerid as a player's challenge is.
        s.endpoints.put("admin/sendchallengefromadmin", p -> {
            GameServer.Player to = s.players.get(GameServer.id(p.getOrDefault("playerid", "")));
            if (to == null) return "Player not found";
            List<GameServer.Player> bots = new ArrayList<>();
            for (GameServer.Player pl : s.players.values()) {
                if (pl.bot && pl.id != to.id) bots.add(pl);
            }
            if (bots.isEmpty()) return "No bot to send from";
            GameServer.Player from = bots.get(new Random().nextInt(bots.size()));
            Map<String, String> challenge = new HashMap<>(p);
            challenge.put("c_id", "" + from.id);
            challenge.put("playernamefirstletter", "*");
            String answer = s.endpoints.get("playwithplayerid").apply(challenge);
            return answer.startsWith("{") ? "Challenge sent to " + to.name + " from " + from.name : answer;
        });
    }

    // The picture the app sent: Base64 with line breaks (Android's DEFAULT flags).
    static byte[] jpeg(String base64) {
        return Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
    }
}
