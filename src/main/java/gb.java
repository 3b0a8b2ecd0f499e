class gb {
    static qm P;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
