/**
 * A single static Player array, players, null until assigned.
 */
class PlayerList {
    static Player[] players;
}
