class hf {
    static void a(boolean arg0) {
        // No caller shows more.
    }

    static void a(int arg0) {
        // No caller shows more.
    }
}
