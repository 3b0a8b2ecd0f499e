/**
 * Holds one static, non-final int named TEXTURE, shared across the program.
 */
class MatrixMode {
    static int TEXTURE;
}
