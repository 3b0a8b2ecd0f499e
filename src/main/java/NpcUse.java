/**
 * Holds one static int, useOnNpcPacket, shared program-wide and starting at zero.
 */
class NpcUse {
    static int useOnNpcPacket;
}
