class NativeLoader {
    static void register(int arg0, java.io.File arg1, String arg2) {
        // No caller shows more.
    }
}
