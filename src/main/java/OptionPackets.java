/**
 * Holds two static ints, npcOptionPacket and playerOptionPacket, both starting at zero.
 */
class OptionPackets {
    static int npcOptionPacket;
    static int playerOptionPacket;
}
