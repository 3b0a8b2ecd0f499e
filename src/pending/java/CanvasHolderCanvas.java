class CanvasHolderCanvas {
    java.awt.Component lookup(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
