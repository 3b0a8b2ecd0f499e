/**
 * One static integer, minDistance, shared across the program and zero when the class loads.
 */
class ZoomLimits {
    static int minDistance;
}
