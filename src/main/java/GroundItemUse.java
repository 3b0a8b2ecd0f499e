/**
 * Holds a single static int, useOnGroundItemPacket, shared through the class, not instances.
 */
class GroundItemUse {
    static int useOnGroundItemPacket;
}
