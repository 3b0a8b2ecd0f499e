/**
 * Holds one static int array, bySlot, which stays null until assigned.
 */
class NextFrames {
    static int[] bySlot;
}
