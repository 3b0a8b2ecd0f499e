/**
 * One static int array, bySlot, shared by all callers and null until assigned.
 */
class CurrentFrames {
    static int[] bySlot;
}
