class qs {
    static void releaseTables() {
        // No caller shows more.
    }
}
