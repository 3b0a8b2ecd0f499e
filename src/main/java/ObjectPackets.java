/**
 * Holds one static int, objectOptionPacket, shared program-wide and starting at zero.
 */
class ObjectPackets {
    static int objectOptionPacket;
}
