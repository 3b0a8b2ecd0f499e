class Crypto {
    static java.awt.datatransfer.Clipboard clipboard;
    static Object instance;

    Crypto() {
    }

    static void drawLoadingBox(ModelDefinition2 arg0, boolean arg1, int arg2, byte arg3) {
        // No caller shows more.
    }

    static Object encodeName(byte arg0, String arg1) {
        // No caller shows more.
        return null;
    }

    byte[] generate(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return null;
    }
}
