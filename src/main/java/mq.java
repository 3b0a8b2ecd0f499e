class mq {
    static void releaseStatics() {
        // No caller shows more.
    }
}
