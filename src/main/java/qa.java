class qa {
    static void c(boolean arg0) {
        // No caller shows more.
    }
}
