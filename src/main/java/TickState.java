/**
 * Holds the static counter ticks, which starts at zero and is not changed here.
 */
class TickState {
    static int ticks;
}
