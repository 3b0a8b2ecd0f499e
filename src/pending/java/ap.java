class ap {
    static apK k;

    static void b(int arg0) {
        // No caller shows more.
    }
}
