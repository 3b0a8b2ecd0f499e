/**
 * Holds one shared int, position, which is zero until something assigns it.
 */
class Scroll {
    static int position;
}
