class dba {
    static nb d;
    static int clientHeight;

    static void a(int arg0) {
        // No caller shows more.
    }
}
