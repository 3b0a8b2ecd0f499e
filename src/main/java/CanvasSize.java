/**
 * Keeps one shared static height, which is zero until something assigns it.
 */
class CanvasSize {
    static int height;
}
