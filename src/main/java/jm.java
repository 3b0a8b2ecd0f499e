class jm {
    static UpdateServerWorker archiveFetcher;
    static int keyEventCount;

    static void c(int arg0) {
        // No caller shows more.
    }
}
