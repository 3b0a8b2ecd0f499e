class CanvasHandlers {
    static CanvasHandler create(java.awt.Canvas arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
