/**
 * Holds a single static int, groundItemOptionCount, shared through the class, not instances.
 */
class GroundItemTotals {
    static int groundItemOptionCount;
}
