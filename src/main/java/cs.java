class cs {
    static void reset(int arg0) {
        // No caller shows more.
    }
}
