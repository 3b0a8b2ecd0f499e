class lm {
    static lmW w;

    static void i(int arg0) {
        // No caller shows more.
    }
}
