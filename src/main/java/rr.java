class rr {
    static boolean D;
    static AsyncLoader H = new AsyncLoader("Saved preferences", null, null, null);
    static AsyncLoader I = new AsyncLoader("Loaded HW3D", null, null, null);

    static void b(int arg0) {
        // No caller shows more.
    }
}
