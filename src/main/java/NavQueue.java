/**
 * Holds one static int, playerOptionPacket, shared program-wide and starting at zero.
 */
class NavQueue {
    static int playerOptionPacket;
}
