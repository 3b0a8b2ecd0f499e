/**
 * One static int array, delays, shared by all callers and null until assigned.
 */
class DelaySlots {
    static int[] delays;
}
