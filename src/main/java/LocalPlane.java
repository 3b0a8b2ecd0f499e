/**
 * Shares one static int, value, across the program; the class has no methods.
 */
class LocalPlane {
    static int value;
}
