class Shapes {
    static void fill(RenderContext2 arg0, int[] arg1, int[] arg2) {
        // No caller shows more.
    }
}
