/**
 * Holds a single static int, fillCount, shared through the class rather than instances.
 */
class FillState {
    static int fillCount;
}
