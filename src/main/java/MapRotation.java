/**
 * Holds one static int, angle, as shared state that starts at zero.
 */
class MapRotation {
    static int angle;
}
