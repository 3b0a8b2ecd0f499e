/**
 * Holds one static int array, bySlot, shared through the class rather than instances.
 */
class FrameCycles {
    static int[] bySlot;
}
