/**
 * Three static int fields, each 0 until code assigns it.
 */
class PacketBuffer2 {
    static int count;
    static int npcOptionCount;
    static int playerCount;
}
