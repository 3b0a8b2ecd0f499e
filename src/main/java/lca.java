class lca {
    static AsyncLoader m = new AsyncLoader("Loading JAGGL - ", null, null, null);
    static qc n;
    static int o;

    static void d(int arg0) {
        // No caller shows more.
    }
}
