class GlyphEntry extends PendingLoad {
    int fontAscent;
    int fontSize;
    int glyphY;
    int loadStep;

    void unlink(int arg0) {
        // No caller shows more.
    }
}
