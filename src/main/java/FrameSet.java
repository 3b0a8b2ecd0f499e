class FrameSet {
    boolean modifiesAlpha(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    boolean modifiesColors(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    boolean modifiesVertices(int arg0, boolean arg1) {
        // No caller shows more.
        return false;
    }
}
