/**
 * Holds one static int array, frames, shared through the class rather than instances.
 */
class FrameSlots {
    static int[] frames;
}
