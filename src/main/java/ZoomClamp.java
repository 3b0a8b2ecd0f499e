/**
 * One static integer, lowerBound, shared by every reader and zero when the class loads.
 */
class ZoomClamp {
    static int lowerBound;
}
