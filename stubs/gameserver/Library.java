// Part of the game server stand-in (see GameServer): the endpoints of the library screen: a player's own photos and his do-not-disturb setting.
package gameserver;

class Library {
    static void register(GameServer s) {
        // A player's own photo, served afterwards as gameimages/<filename>.jpg.
        s.endpoints.put("uploadgameimage", p -> {
            s.files.put("gameimages/" + p.getOrDefault("filename", "") + ".jpg", Admin.jpeg(p.get("postimage")));
            return "1";
        });
        // Do-not-disturb: status "1" lets only friends challenge the player, "0" everyone.
        s.endpoints.put("updateprivateprofile", p -> {
            GameServer.Player player = s.players.get(GameServer.id(p.getOrDefault("Customerid", "")));
            if (player == null) return "0";
            player.privateprofile = p.getOrDefault("status", "0");
            return "1";
        });
    }
}
