class nk {
    static int d;
    static int g;

    static void a(int arg0) {
        // No caller shows more.
    }

    static Renderable3Eb a(boolean arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
