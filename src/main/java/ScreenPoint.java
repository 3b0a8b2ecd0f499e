/**
 * Holds one shared int array, coords, which is null until something assigns it.
 */
class ScreenPoint {
    static int[] coords;
}
