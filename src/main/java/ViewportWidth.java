/**
 * One static integer, counterJ, a single shared value, with no per-instance state in the class.
 */
class ViewportWidth {
    static int counterJ;
}
