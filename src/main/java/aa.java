class aa {
    static int B;
    static int k;
    static int s;
    static int y;

    static void clearState() {
        // No caller shows more.
    }
}
