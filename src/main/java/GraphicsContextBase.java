class GraphicsContextBase extends RenderContext2 {
    GraphicsContextBase() {
    }

    void setMode(int arg0) {
        // No caller shows more.
    }
}
