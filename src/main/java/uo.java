class uo {
    static String m;
    static int n;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
