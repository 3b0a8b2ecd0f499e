/**
 * Holds one shared int, angle, which is zero until something assigns it.
 */
class Rotation {
    static int angle;
}
