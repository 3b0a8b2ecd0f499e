/**
 * Holds one static int, count, with no logic of its own.
 */
class LargeBufferPool {
    static int count;
}
