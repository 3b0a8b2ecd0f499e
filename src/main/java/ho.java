class ho {
    static void a() {
        // No caller shows more.
    }
}
