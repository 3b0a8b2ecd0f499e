class DownloadStep {
    static void advance(byte arg0) {
        // No caller shows more.
    }

    void advance(int arg0) {
        // No caller shows more.
    }
}
