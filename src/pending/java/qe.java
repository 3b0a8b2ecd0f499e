class qe {
    static int s;

    static void a(int arg0) {
        // No caller shows more.
    }
}
