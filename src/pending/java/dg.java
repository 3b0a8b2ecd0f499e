class dg {
    static Actor[] J;
    static dgZ z;

    static void a(int arg0) {
        // No caller shows more.
    }
}
