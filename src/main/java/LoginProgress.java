/**
 * Holds one static int, step, as shared state with no methods.
 */
class LoginProgress {
    static int step;
}
