class al {
    static void releaseAll() {
        // No caller shows more.
    }
}
