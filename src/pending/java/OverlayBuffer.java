class OverlayBuffer {
    OverlayBuffer() {
    }
}
