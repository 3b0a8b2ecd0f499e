class uo {
    static String m;
    static int mapClickPlane;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
