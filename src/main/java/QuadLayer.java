/**
 * One static int, spareCount, shared program-wide and 0 until some code sets it.
 */
class QuadLayer {
    static int spareCount;
}
