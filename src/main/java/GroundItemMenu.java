/**
 * Holds a single static int, groundItemOptionPacket, shared through the class, not instances.
 */
class GroundItemMenu {
    static int groundItemOptionPacket;
}
