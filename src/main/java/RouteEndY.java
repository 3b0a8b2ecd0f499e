/**
 * Holds one shared int, value, which is zero until something assigns it.
 */
class RouteEndY {
    static int value;
}
