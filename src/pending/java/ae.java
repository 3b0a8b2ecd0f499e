class ae {
    static int c;
    static int[] e;
    static aeF f;

    static boolean a(boolean arg0) {
        // No caller shows more.
        return false;
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
