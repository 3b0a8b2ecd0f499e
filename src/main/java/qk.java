class qk {
    static void b(byte arg0) {
        // No caller shows more.
    }

    static void c(byte arg0) {
        // No caller shows more.
    }
}
