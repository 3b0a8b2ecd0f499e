class ue {
    static void a() {
        // No caller shows more.
    }
}
