/**
 * Holds a shared array of 4096 ints, made once when the class loads.
 */
class RouteQueueY {
    static int[] values = new int[4096];
}
