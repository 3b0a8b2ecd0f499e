/**
 * Holds one static int, ticks, as shared state that starts at zero.
 */
class LoginTimer {
    static int ticks;
}
