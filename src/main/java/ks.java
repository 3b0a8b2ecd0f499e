class ks {
    static void c(byte arg0) {
        // No caller shows more.
    }
}
