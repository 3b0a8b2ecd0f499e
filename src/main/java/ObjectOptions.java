/**
 * Holds one static int, objectOptionPacket, shared program-wide and starting at zero.
 */
class ObjectOptions {
    static int objectOptionPacket;
}
