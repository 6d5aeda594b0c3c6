// Part of the game server stand-in (see GameServer): the endpoints for chat messages.
package gameserver;

class Chat {
    static void register(GameServer s) {
    }
}
