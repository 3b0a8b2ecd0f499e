class OverlayTile {
    static void shiftDown(int arg0, int arg1) {
        // No caller shows more.
    }
}
