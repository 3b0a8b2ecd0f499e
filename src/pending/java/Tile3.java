class Tile3 extends ModelHandle {
    Tile3() {
    }

    Tile3(CanvasRenderer arg0, Model2 arg1, int arg2, int arg3, int arg4, int arg5) {
    }

    static RenderContext2 batch(CanvasRenderer arg0, Tile3[] arg1) {
        // No caller shows more.
        return null;
    }
}
