/**
 * Holds one static int, npcOptionPacket, shared program-wide and starting at zero.
 */
class NpcOptions {
    static int npcOptionPacket;
}
