/**
 * One static FrameSet array, bySlot, shared by all callers and null until assigned.
 */
class CurrentFrameSets {
    static FrameSet[] bySlot;
}
