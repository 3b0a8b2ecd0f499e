/**
 * Holds one static int array, frames, which stays null until assigned.
 */
class NextFrameSlots {
    static int[] frames;
}
