class Canvas3 {
    static int clipBottom;
    static int clipLeft;
    static int clipRight;
    static int clipTop;
    static int[] pixels;
    static int width;

    static CanvasHandler get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static boolean isLocked() {
        // No caller shows more.
        return false;
    }

    static void put(CanvasHandler arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
