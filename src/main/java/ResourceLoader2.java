class ResourceLoader2 {
    int color;
    int depth;
    static int fourth;
    static int[] masks;
    int secondaryColor;

    ResourceLoader2() {
    }

    ResourceLoader2(int arg0, int arg1, int arg2) {
    }

    static void d(int arg0) {
        // No caller shows more.
    }

    static ActiveFrame load(int arg0) {
        // No caller shows more.
        return null;
    }
}
