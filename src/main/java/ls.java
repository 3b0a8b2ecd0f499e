class ls {
    static void clearCachedState(int arg0) {
        // No caller shows more.
    }
}
