/**
 * Holds a static int counter and a static long; both start at zero and nothing here updates them.
 */
class Timing {
    static int keyEventCount;
    static long nextLookup;
}
