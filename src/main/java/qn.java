class qn {
    static AsyncLoader W = new AsyncLoader(" has logged in", null, null, null);
    static int X;
    static int Z;

    static void c(boolean arg0) {
        // No caller shows more.
    }
}
