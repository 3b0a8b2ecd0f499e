/**
 * Only an empty no-argument constructor; instances carry no state at all.
 */
class OverlayBuffer {
    OverlayBuffer() {
    }
}
