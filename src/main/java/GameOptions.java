/**
 * Holds a static packet int and a static shiftClickEnabled switch, shared through the class.
 */
class GameOptions {
    static int objectOptionPacket;
    static boolean shiftClickEnabled;
}
