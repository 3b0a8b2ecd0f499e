class oc {
    static int m;
    static int p;
    static boolean q;

    static void e(int arg0) {
        // No caller shows more.
    }
}
