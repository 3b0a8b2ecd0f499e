class Refresher {
    static void run(byte arg0) {
        // No caller shows more.
    }
}
