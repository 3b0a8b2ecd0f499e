/**
 * Holds one static int, npcOptionPacket, shared program-wide and starting at zero.
 */
class NpcPackets {
    static int npcOptionPacket;
}
