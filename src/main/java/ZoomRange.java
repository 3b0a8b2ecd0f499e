/**
 * One static integer, maxZoom, a single shared value reached as ZoomRange.maxZoom.
 */
class ZoomRange {
    static int maxZoom;
}
