class fi extends CanvasHandle {
    fi() {
    }

    void toTileCoords(int arg0, int arg1, int arg2, int[] arg3) {
        // No caller shows more.
    }

    static void b(boolean arg0) {
        // No caller shows more.
    }
}
