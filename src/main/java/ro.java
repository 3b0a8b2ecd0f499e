class ro {
    static int s;

    static void c(int arg0) {
        // No caller shows more.
    }
}
