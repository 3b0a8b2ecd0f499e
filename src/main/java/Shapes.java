class Shapes {
    static void fill(Toolkit arg0, int[] arg1, int[] arg2) {
        // No caller shows more.
    }
}
