class lba {
    static void a(byte arg0) {
        // No caller shows more.
    }

    static void b(int arg0) {
        // No caller shows more.
    }
}
