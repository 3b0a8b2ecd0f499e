class TileCell {
    boolean dirty;
    int index;

    TileCell() {
    }

    TileCell(CanvasHandle arg0, TileRenderer3 arg1, MapData arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
    }

    void draw(int arg0) {
        // No caller shows more.
    }

    void drawIndexed(TileBuffer arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
