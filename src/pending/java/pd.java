class pd {
    static pdR r;

    static void a(int arg0) {
        // No caller shows more.
    }
}
