class da {
    static int G;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static boolean b(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }
}
