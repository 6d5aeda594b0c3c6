// Part of the game server stand-in (see GameServer): the endpoints for challenges, matches and races.
package gameserver;

class Matches {
    static void register(GameServer s) {
    }
}
