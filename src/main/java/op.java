class op {
    static void a() {
        // No caller shows more.
    }
}
