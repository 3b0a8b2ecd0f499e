/**
 * Holds one static int counter, count, which starts at zero.
 */
class LoginRetry {
    static int count;
}
