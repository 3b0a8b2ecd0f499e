/**
 * Holds one static int array, bySlot, shared through the class rather than instances.
 */
class FrameLengths {
    static int[] bySlot;
}
