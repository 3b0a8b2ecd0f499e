class GraphicsContextBase extends Toolkit {
    GraphicsContextBase() {
    }

    void setMode(int arg0) {
        // No caller shows more.
    }
}
