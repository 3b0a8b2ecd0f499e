/**
 * Holds one static int counter, initCount, which starts at zero.
 */
class MapState {
    static int initCount;
}
