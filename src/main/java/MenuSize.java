/**
 * Holds one static int, width, as shared state that starts at zero.
 */
class MenuSize {
    static int width;
}
