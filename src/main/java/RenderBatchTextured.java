/**
 * The software toolkit's font for glyphs with an alpha byte per pixel. A solid glyph takes the
 * text colour; otherwise each pixel keeps its palette colour. The pixel's alpha, scaled by the
 * colour's top byte, blends it over the screen, inside the clip and, when given, the mask.
 */
final class RenderBatchTextured extends Batch {
    /**
     * Read at draw time for its pixel array, row stride and clip rectangle, so a clip change
     * applies to the next glyph drawn.
     */
    private final SoftwareRenderer renderer;
    /**
     * Palette indices of each glyph, one byte per texel in row-major order, widths[c] * heights[c]
     * long, indexed by char code.
     */
    private final byte[][] indices;
    private final int[][] palettes;
    /**
     * Alpha planes of each glyph; a null entry makes palette index 0 transparent and every other
     * index opaque.
     */
    private final byte[][] alphas;
    private final int[] widths;
    private final int[] heights;
    /**
     * Left pad of each glyph, added to the pen x before drawing.
     */
    private final int[] xOffsets;
    private final int[] yOffsets;

    /** Glyph c is glyphs[c], widths[c] by heights[c], offset by its left and top pads. */
    RenderBatchTextured(SoftwareRenderer renderer, GraphicsContext metrics, TextureData[] glyphs, int[] widths, int[] heights) {
        super(renderer, metrics);
        this.renderer = renderer;
        this.widths = widths;
        this.heights = heights;
        this.indices = new byte[glyphs.length][];
        this.palettes = new int[glyphs.length][];
        this.alphas = new byte[glyphs.length][];
        this.xOffsets = new int[glyphs.length];
        this.yOffsets = new int[glyphs.length];
        // Keeps references to each glyph's own arrays, so later changes to those arrays show up in
        // drawing.
        for (int c = 0; c < glyphs.length; c++) {
            this.indices[c] = glyphs[c].indices;
            this.palettes[c] = glyphs[c].palette;
            this.alphas[c] = glyphs[c].alpha;
            this.xOffsets[c] = glyphs[c].leftPad;
            this.yOffsets[c] = glyphs[c].topPad;
        }
    }

    /**
     * Draws with no mask, clipped only by the renderer's clip rectangle.
     */
    final void drawGlyph(char code, int x, int y, int colour, boolean solid) {
        this.drawGlyph(code, x, y, colour, solid, null, 0, 0);
    }

    /**
     * The char code indexes the glyph arrays directly, so a code at or past glyphs.length throws
     * ArrayIndexOutOfBoundsException.
     */
    final void drawGlyph(char code, int x, int y, int colour, boolean solid, Bitmap mask, int maskX, int maskY) {
        int left = x + this.xOffsets[code];
        int top = y + this.yOffsets[code];
        int width = this.widths[code];
        int height = this.heights[code];
        byte[] index = this.indices[code];
        byte[] alpha = this.alphas[code];
        int[] palette = this.palettes[code];
        Game2 spans = mask == null ? null : (Game2) mask;
        int[] pixels = this.renderer.pixels;
        int stride = this.renderer.width;
        // The top byte of colour scales every texel alpha: 0xff keeps it as is, 0x00 draws
        // nothing.
        int colourAlpha = colour >>> 24;
        for (int row = 0; row < height; row++) {
            int screenY = top + row;
            // clipTop is inclusive and clipBottom exclusive; rows outside them are skipped whole.
            if (screenY < this.renderer.clipTop || screenY >= this.renderer.clipBottom) {
                continue;
            }
            int spanStart = this.renderer.clipLeft;
            int spanEnd = this.renderer.clipRight;
            if (spans != null) {
                int maskRow = screenY - maskY;
                // A screen row with no matching mask row is not drawn at all.
                if (maskRow < 0 || maskRow >= spans.rowOffsets.length) {
                    continue;
                }
                // Narrows the clip span to this mask row's span, shifted by maskX; an empty
                // intersection draws nothing on the row.
                spanStart = Math.max(spanStart, maskX + spans.rowOffsets[maskRow]);
                spanEnd = Math.min(spanEnd, maskX + spans.rowOffsets[maskRow] + spans.rowWidths[maskRow]);
            }
            for (int column = 0; column < width; column++) {
                int screenX = left + column;
                if (screenX < spanStart || screenX >= spanEnd) {
                    continue;
                }
                int texel = row * width + column;
                int paletteIndex = index[texel] & 255;
                int texelAlpha;
                if (alpha != null) {
                    texelAlpha = alpha[texel] & 255;
                } else {
                    texelAlpha = paletteIndex != 0 ? 255 : 0;
                }
                // For example, texel alpha 200 with colour alpha 128 gives 200 * 128 / 255 = 100.
                texelAlpha = texelAlpha * colourAlpha / 255;
                if (texelAlpha == 0) {
                    continue;
                }
                int rgb = solid ? colour & 0xffffff : palette[paletteIndex];
                int position = screenX + screenY * stride;
                if (texelAlpha == 255) {
                    pixels[position] = rgb;
                } else {
                    // Maps alpha 1 to 254 onto a weight out of 256, e.g. 128 gives 129 and an
                    // inverse of 127, so the two weights sum to 256.
                    int weight = texelAlpha + (texelAlpha >> 7);
                    int inverse = 256 - weight;
                    int screen = pixels[position];
                    // Red and blue blend together in one multiply and green in another; the masks
                    // drop carries between channels and the shift by 8 divides by 256, leaving the
                    // result's top byte zero.
                    pixels[position] = ((rgb & 0xff00ff) * weight + (screen & 0xff00ff) * inverse & 0xff00ff00)
                            + ((rgb & 0xff00) * weight + (screen & 0xff00) * inverse & 0xff0000) >>> 8;
                }
            }
        }
    }
}
