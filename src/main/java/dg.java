class dg {
    static Scene[] J;
    static AsyncLoader z = new AsyncLoader("Loaded JAGGL", null, null, null);

    static void a(int arg0) {
        // No caller shows more.
    }
}
