/**
 * Holds one shared int, delay, which is zero until something assigns it.
 */
class RetryState {
    static int delay;
}
