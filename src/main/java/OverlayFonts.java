/**
 * Holds one static int, offscreenFont, shared program-wide and starting at zero.
 */
class OverlayFonts {
    static int offscreenFont;
}
