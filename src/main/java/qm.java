class qm {
    qm() {
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
