/**
 * Holds one static int, overlay, shared program-wide and starting at zero.
 */
class OverlayDefaults {
    static int overlay;
}
