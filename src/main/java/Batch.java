/**
 * A font a toolkit draws: one glyph per CP1252 code, placed with the font's metrics. Text may
 * hold tags: <col=rrggbb> and </col> change the colour, <shad=rrggbb>, <shad> and </shad> the
 * shadow, <lt>, <gt> and the other named characters stand for themselves, and unknown tags
 * draw nothing.
 */
abstract class Batch {
    /** Widths, kerning and the ascent of the glyphs. */
    GraphicsContext metrics;

    Batch() {
    }

    Batch(RenderContext renderer, GraphicsContext metrics) {
        this.metrics = metrics;
    }

    Batch(SoftwareRenderer renderer, GraphicsContext metrics) {
        this.metrics = metrics;
    }

    /** Draws glyph code with its cell's top left at (x, y); solid tints it with colour. */
    abstract void drawGlyph(char code, int x, int y, int colour, boolean solid);

    /** As drawGlyph, drawn only where mask placed at (maskX, maskY) covers. */
    abstract void drawGlyph(char code, int x, int y, int colour, boolean solid, Bitmap mask, int maskX, int maskY);

    /**
     * Draws text with its baseline at y from x, in colour with a shadow one pixel down and right
     * in shadowColour; a shadowColour of -1 draws none. guard is not read.
     */
    final void drawText(int guard, int shadowColour, int x, String text, int y, int colour) {
        this.draw(text, x, y, colour, shadowColour);
    }

    /** Draws text with its baseline at y from x; a shadowColour of -1 draws no shadow. */
    void draw(String text, int x, int y, int colour, int shadowColour) {
        if (text == null) {
            return;
        }
        // Glyphs are drawn from the top of their cell, so the baseline y is raised by the ascent.
        int top = y - this.metrics.baseOffset;
        int textColour = colour;
        int shadow = shadowColour;
        // This is -1 until the first glyph, so kerning starts with the second glyph.
        int previous = -1;
        // This is -1 outside a tag; otherwise it holds the index of the latest '<'.
        int tagStart = -1;
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            // A '<' inside an open tag starts the tag again from here.
            if (c == '<') {
                tagStart = index;
                continue;
            }
            if (tagStart != -1) {
                if (c != '>') {
                    // Characters inside a tag draw nothing; if a tag is still open at the end, the
                    // rest of the text is not drawn.
                    continue;
                }
                // For <col=ff0000> this is "col=ff0000".
                String tag = text.substring(tagStart + 1, index);
                tagStart = -1;
                // A named character replaces c and falls through, to be kerned and drawn like a
                // typed one.
                if (tag.equals("lt")) {
                    c = '<';
                } else if (tag.equals("gt")) {
                    c = '>';
                } else if (tag.equals("nbsp")) {
                    c = '\u00A0';
                } else if (tag.equals("shy")) {
                    c = '\u00AD';
                } else if (tag.equals("times")) {
                    c = '\u00D7';
                } else if (tag.equals("euro")) {
                    c = '\u20AC';
                } else if (tag.equals("copy")) {
                    c = '\u00A9';
                } else if (tag.equals("reg")) {
                    c = '\u00AE';
                } else {
                    if (tag.startsWith("col=")) {
                        // An unreadable value falls back to the base colour, not to the current
                        // one.
                        textColour = parseColour(tag.substring(4), colour);
                    } else if (tag.equals("/col")) {
                        textColour = colour;
                    } else if (tag.startsWith("shad=")) {
                        shadow = parseColour(tag.substring(5), shadowColour);
                    } else if (tag.equals("shad")) {
                        shadow = 0xff000000;
                    } else if (tag.equals("/shad")) {
                        shadow = shadowColour;
                    }
                    // Style tags take no width and leave the kerning pair unchanged across them.
                    continue;
                }
            }
            // Glyphs are indexed by their CP1252 byte, from 0 to 255.
            int code = PacketBuffer.encodeChar(c) & 255;
            if (previous != -1) {
                x += this.metrics.charKerning((byte) -90, previous, (char) code);
            }
            // The space, code 32, only advances.
            if (code != 32) {
                if (shadow != -1) {
                    // The shadow is drawn first so the text covers it.
                    this.drawGlyph((char) code, x + 1, top + 1, shadow, true);
                }
                this.drawGlyph((char) code, x, top, textColour, true);
            }
            // The advance comes after kerning and applies to the space too.
            x += this.metrics.charWidth(code, 0);
            previous = code;
        }
    }

    /** The width text takes, tags not counted. */
    int getTextWidth(String text) {
        return this.metrics.measureText(null, text, -82);
    }

    /** The distance from one line's baseline to the next. */
    int getLineHeight() {
        return this.metrics.lineSpacing;
    }

    /** The height of the glyphs above the baseline. */
    int getAscent() {
        return this.metrics.baseOffset;
    }

    /**
     * Draws text centred on x with its baseline at y, in colour and, when shadowed, with a black
     * shadow. The toolkit is the one this font was made for, so renderContext is not read.
     */
    void drawCentered(Toolkit renderContext, String text, int x, int y, int colour, boolean shadowed) {
        // Halving truncates, so a width of 41 starts the text 20 pixels left of x.
        this.draw(text, x - this.getTextWidth(text) / 2, y, colour, shadowed ? 0xff000000 : -1);
    }

    /** Reads rrggbb as an opaque colour; anything unreadable keeps fallback. */
    private static int parseColour(String hex, int fallback) {
        try {
            // Alpha is forced to opaque: "ff0000" gives 0xffff0000. Text that is not hex, or above
            // 7fffffff, throws and keeps fallback.
            return 0xff000000 | Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
