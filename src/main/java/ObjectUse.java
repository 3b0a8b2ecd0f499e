/**
 * Holds one static int, useOnObjectPacket, shared program-wide and starting at zero.
 */
class ObjectUse {
    static int useOnObjectPacket;
}
