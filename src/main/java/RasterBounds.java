/**
 * One static int, clipRight, shared program-wide and 0 until some code sets it.
 */
class RasterBounds {
    static int clipRight;
}
