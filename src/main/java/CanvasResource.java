class CanvasResource extends CanvasHandle {
    CanvasResource() {
    }

    void release(int arg0) {
        // No caller shows more.
    }
}
