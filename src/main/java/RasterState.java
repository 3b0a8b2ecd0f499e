/**
 * Two static ints, DEFAULT and clipLeft; DEFAULT is not final, and both are 0 until assigned.
 */
class RasterState {
    static int DEFAULT;
    static int clipLeft;
}
