/**
 * Extends CanvasHandle with four per-instance ints: fontAscent, fontSize, glyphY and loadStep.
 */
class GlyphEntry extends CanvasHandle {
    int fontAscent;
    int fontSize;
    int glyphY;
    int loadStep;
}
