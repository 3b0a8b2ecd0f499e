class daa {
    static void b(byte arg0) {
        // No caller shows more.
    }
}
