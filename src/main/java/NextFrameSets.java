/**
 * Holds one static FrameSet array, bySlot, which stays null until assigned.
 */
class NextFrameSets {
    static FrameSet[] bySlot;
}
