class jm {
    static UpdateServerWorker g;
    static int i;

    static void c(int arg0) {
        // No caller shows more.
    }
}
