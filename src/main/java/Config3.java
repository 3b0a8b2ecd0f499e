/**
 * Shared static state: the ints baseX and pendingCount, and the int array queueY.
 */
class Config3 {
    static int baseX;
    static int pendingCount;
    static int[] queueY;
}
