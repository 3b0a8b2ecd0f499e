/**
 * Holds one static int, rowStride, which stays zero until some code assigns it.
 */
class StrideState {
    static int rowStride;
}
