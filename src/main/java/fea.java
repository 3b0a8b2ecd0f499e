class fea {
    static void a(boolean arg0) {
        // No caller shows more.
    }
}
