/**
 * Holds one shared int, count, which is zero until something assigns it.
 */
class SmallBufferPool {
    static int count;
}
