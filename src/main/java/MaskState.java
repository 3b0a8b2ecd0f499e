/**
 * Holds one static int, rowMask, as shared state that starts at zero.
 */
class MaskState {
    static int rowMask;
}
