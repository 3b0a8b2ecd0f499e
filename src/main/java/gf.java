/**
 * Holds the static wheelRotation int, which starts at zero.
 */
class gf {
    static int wheelRotation;
}
