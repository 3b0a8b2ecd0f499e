class GraphicsToolkit {
    void drawModel(Model arg0, Object arg1, Transform arg2, Object arg3, int arg4) {
        // No caller shows more.
    }

    Transform getTransform() {
        // No caller shows more.
        return null;
    }
}
