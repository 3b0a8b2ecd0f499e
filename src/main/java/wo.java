class wo {
    static int y;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void a(BuildMode arg0, int arg1, Object arg2) {
        // No caller shows more.
    }
}
