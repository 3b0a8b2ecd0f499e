/**
 * Shares one static int array, minX, which stays null until some code assigns it.
 */
class AreaBounds {
    static int[] minX;
}
