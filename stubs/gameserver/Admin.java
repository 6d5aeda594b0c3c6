// Part of the game server stand-in (see GameServer): the endpoints for the admin's tools: bots, library management.
package gameserver;

class Admin {
    static void register(GameServer s) {
    }
}
