/**
 * Holds one static int, count, as shared state that starts at zero.
 */
class MediumBufferPool {
    static int count;
}
