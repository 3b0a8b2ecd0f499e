/**
 * One static integer, unusedCalls, shared state that starts at zero when the class loads.
 */
class ViewportY {
    static int unusedCalls;
}
