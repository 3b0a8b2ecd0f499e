class Batch {
    Batch(RenderContext arg0, GraphicsContext arg1) {
    }

    Batch() {
    }

    Batch(SoftwareRenderer arg0, GraphicsContext arg1) {
    }

    Batch(SoftwareRenderer arg0, PixelUtil arg1) {
    }

    void drawText(int arg0, int arg1, int arg2, String arg3, int arg4, int arg5) {
        // No caller shows more.
    }
}
