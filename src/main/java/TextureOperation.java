/**
 * Both constructors leave every field at its default, and readInputRow returns null for any
 * arguments.
 */
class TextureOperation {
    static int K;
    ColorTables colorCache;
    static int current;

    TextureOperation() {
    }

    TextureOperation(int arg0, boolean arg1) {
    }

    int[] readInputRow(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
