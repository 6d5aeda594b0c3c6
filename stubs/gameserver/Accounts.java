// Part of the game server stand-in (see GameServer): the endpoints for players' accounts, profiles, friends and blocks.
package gameserver;

class Accounts {
    static void register(GameServer s) {
    }
}
