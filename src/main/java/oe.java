class oe {
    static void a(int arg0) {
        // No caller shows more.
    }
}
