class wt {
    static wtJ adsOverrides;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
