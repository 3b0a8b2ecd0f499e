/**
 * One static integer, height, shared across the program and zero until first assigned.
 */
class ViewportExtent {
    static int height;
}
