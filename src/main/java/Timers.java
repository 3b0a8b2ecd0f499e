/**
 * Holds two static ints, holdTicks and refreshDelay; both start at zero and are not changed here.
 */
class Timers {
    static int holdTicks;
    static int refreshDelay;
}
