class nh {
    static boolean b;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
