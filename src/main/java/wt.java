class wt {
    static wtJ j;

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
