class LabelFont {
    void drawCentered(RenderContext2 arg0, String arg1, int arg2, int arg3, int arg4, boolean arg5) {
        // No caller shows more.
    }

    int getAscent() {
        // No caller shows more.
        return 0;
    }

    int getLineHeight() {
        // No caller shows more.
        return 0;
    }

    int getTextWidth(String arg0) {
        // No caller shows more.
        return 0;
    }
}
