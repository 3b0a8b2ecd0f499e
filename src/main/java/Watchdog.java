/**
 * One static integer, ticks, shared across the program and starting at zero.
 */
class Watchdog {
    static int ticks;
}
