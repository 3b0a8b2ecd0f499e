/**
 * Two static integers, offsetX and offsetY, kept as shared state for the whole program.
 */
class ViewOrigin {
    static int offsetX;
    static int offsetY;
}
