/**
 * Holds one static int, npcOptionPacket, shared program-wide and starting at zero.
 */
class NpcActions {
    static int npcOptionPacket;
}
