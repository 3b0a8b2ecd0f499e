class vb {
    static void a(byte arg0) {
        // No caller shows more.
    }
}
