/**
 * One static integer, upperBound, separate from ZoomClamp.lowerBound and zero until set.
 */
class ZoomLimit {
    static int upperBound;
}
