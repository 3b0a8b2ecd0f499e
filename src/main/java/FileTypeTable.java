/**
 * Declares static drawShapedTile, taking a Toolkit, a three-level byte array and eleven ints.
 */
class FileTypeTable {
    static void drawShapedTile(int arg0, int arg1, int arg2, int arg3, Toolkit arg4, int arg5, int arg6, int arg7, int arg8, byte[][][] arg9, int arg10, int arg11, int arg12) {
        // No caller shows more.
    }
}
