/**
 * Eight shared static values (seven int bounds and the long lastUpdate), together with a static
 * reset(int) method.
 */
class WorldBound {
    static int clipBottom;
    static long lastUpdate;
    static int limit;
    static int max;
    static int maxY;
    static int maximum;
    static int upper;
    static int upperLimit;

    static void reset(int arg0) {
        // No caller shows more.
    }
}
