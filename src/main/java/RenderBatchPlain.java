/**
 * Draws text glyphs from one-byte-per-pixel masks into a SoftwareRenderer's int pixel array,
 * clipped to the renderer's clip rectangle. Each glyph is shifted by its stored left and top
 * padding. Clipping becomes a start offset plus per-row skips for both the mask and the
 * destination. A fully opaque colour (alpha byte 0xFF) is written straight into the set mask
 * pixels, while other alphas are blended over the existing pixel. When a Game2 bitmap is passed,
 * each row is also limited to that shape's per-row start and width.
 */
final class RenderBatchPlain extends Batch {

    private SoftwareRenderer context;
    /**
     * pixelMasks, xOffsets and yOffsets are built in the constructor from the sprite array, while
     * widths and heights are the caller's own arrays, stored by reference. All five are indexed by
     * the char value, so every char drawn must be below their length.
     */
    private int[] heights;
    private int[] yOffsets;
    private byte[][] pixelMasks;
    private int[] xOffsets;
    private int[] widths;

    /**
     * Opaque draw limited both by the clip already applied and by the Game2 shape rows. As
     * drawGlyph calls it, remainingW is the clipped height and y and maskSkip are the per-row
     * destination and mask skips. x and rowBase are the clipped glyph position, clipX is the full
     * glyph width (the mask row length), and offsetX and blockHeight give the shape's origin.
     */
    private final void drawMaskedRowClipped(byte[] pixelMask, int[] pixels, int textColour,
            int i, int destOffset, int spanW, int remainingW, int y,
            int maskSkip, int x, int rowBase, int clipX, Bitmap target,
            int offsetX, int blockHeight) {
        Game2 myTarget = (Game2) target;
        int[] lineXOffsets = myTarget.rowOffsets;
        int[] lineWidths = myTarget.rowWidths;

        int scanY = rowBase;
        // If the shape starts lower than the glyph, the rows above it are skipped in both buffers:
        // the mask by clipX per row and the destination by the renderer width.
        if (blockHeight > scanY) {
            scanY = blockHeight;
            destOffset += (blockHeight - rowBase) * this.context.width;
            i += (blockHeight - rowBase) * clipX;
        }

        // Stops at whichever ends first, the shape's last row or the glyph's last row.
        int endY = blockHeight + lineXOffsets.length < rowBase + remainingW ? blockHeight + lineXOffsets.length : rowBase + remainingW;
        for (; scanY < endY; scanY++) {
            int lineStartX = offsetX + lineXOffsets[-blockHeight + scanY];
            int lineWidth = lineWidths[-blockHeight + scanY];
            int startX = spanW;
            // The glyph starts right of the shape row, so the row's part left of x is dropped. If
            // that part covers the whole row, the glyph row is skipped entirely.
            if (x > lineStartX) {
                int skip = x - lineStartX;
                if (skip >= lineWidth) {
                    i += spanW + maskSkip;
                    destOffset += spanW + y;
                    continue;
                }

                lineWidth -= skip;
            } else {
                // The shape row starts right of the glyph, so that many leading pixels are skipped
                // in both buffers, or the whole row if the gap reaches past the glyph span.
                int skip = lineStartX - x;
                if (skip >= spanW) {
                    i += spanW + maskSkip;
                    destOffset += spanW + y;
                    continue;
                }

                i += skip;
                startX -= skip;
                destOffset += skip;
            }

            // Draws the smaller of what is left of the span and of the shape row; the rest becomes
            // skipRight. For example, spanW 8, x 10, row start 13 and width 3 give skip 3, startX
            // 5, 3 pixels drawn and skipRight 2.
            int skipRight = 0;
            if (startX < lineWidth) {
                lineWidth = startX;
            } else {
                skipRight = startX - lineWidth;
            }

            for (int n = 0; n < lineWidth; n++) {
                if (pixelMask[i++] != 0) {
                    pixels[destOffset++] = textColour;
                } else {
                    destOffset++;
                }
            }

            i += skipRight + maskSkip;
            destOffset += skipRight + y;
        }
    }

    final void drawGlyph(char character, int x, int y,
            int textColour, boolean shadow, Bitmap graphics,
            int offsetX, int offsetY) {
        if (graphics == null) {
            this.drawGlyph(character, x, y, textColour, shadow);
        } else {
            // Same clipping as the five-argument drawGlyph. Here clipY is the mask start index,
            // clipX is the mask row skip and canvasStride is the destination row skip.
            x += this.xOffsets[character];
            y += this.yOffsets[character];
            int width = this.widths[character];
            int height = this.heights[character];
            int stride = this.context.width;
            int renderOffset = x + y * stride;

            int canvasStride = stride - width;
            int clipX = 0;
            int clipY = 0;
            if (y < this.context.clipTop) {
                int offset = this.context.clipTop - y;
                height -= offset;
                y = this.context.clipTop;
                clipY += offset * width;
                renderOffset += offset * stride;
            }

            if (y + height > this.context.clipBottom) {
                height -= y + height - this.context.clipBottom;
            }

            if (x < this.context.clipLeft) {
                int clipOffset = this.context.clipLeft - x;
                width -= clipOffset;
                x = this.context.clipLeft;
                clipY += clipOffset;
                renderOffset += clipOffset;
                clipX += clipOffset;
                canvasStride += clipOffset;
            }

            if (x + width > this.context.clipRight) {
                int overflow = x + width - this.context.clipRight;
                width -= overflow;
                clipX += overflow;
                canvasStride += overflow;
            }

            if (width > 0 && height > 0) {
                // Alpha byte 0xFF takes the opaque path. Any other alpha, 0 included, is blended
                // here, whereas the unmasked drawGlyph draws nothing for alpha 0.
                if ((textColour & ~0xffffff) == -16777216) {
                    this.drawMaskedRowClipped(pixelMasks[character], this.context.pixels, textColour, clipY, renderOffset, width,
                            height, canvasStride, clipX, x, y, widths[character], graphics, offsetX, offsetY);
                } else {
                    this.drawMaskedBlendedRow(pixelMasks[character], this.context.pixels, textColour, clipY, renderOffset, width,
                            height, canvasStride, clipX, x, y, widths[character], graphics, offsetX, offsetY);
                }

            }
        }
    }

    /**
     * Every spriteCache entry is read, so none may be null; index i in spriteCache matches index i
     * in both size arrays.
     */
    RenderBatchPlain(SoftwareRenderer renderer, GraphicsContext glyphData,
            TextureData[] spriteCache, int[] drawWidth, int[] drawHeight) {
        super(renderer, glyphData);
        this.context = renderer;
        this.widths = drawWidth;
        this.heights = drawHeight;
        this.pixelMasks = new byte[spriteCache.length][];
        this.yOffsets = new int[spriteCache.length];
        this.xOffsets = new int[spriteCache.length];
        for (int i = 0; i < spriteCache.length; i++) {
            this.pixelMasks[i] = spriteCache[i].indices;
            this.yOffsets[i] = spriteCache[i].topPad;
            this.xOffsets[i] = spriteCache[i].leftPad;
        }
    }

    /**
     * Draws one glyph with no shape limit. For example, a glyph of width 10 at x -3 with clipLeft
     * 0 loses 3 columns: drawing starts 3 into each mask row, w becomes 7, and both per-row skips
     * grow by 3.
     */
    final void drawGlyph(char character, int x, int y, int textColour, boolean shadowEnabled) {
        x += this.xOffsets[character];
        y += this.yOffsets[character];
        int w = this.widths[character];
        int h = this.heights[character];
        int finalStride = this.context.width;
        int edgeOffset = x + y * finalStride;

        int columnDelta = finalStride - w;
        int maskStride = 0;
        int maskOffset = 0;
        // Top clip drops the hidden rows, moving the mask ahead by whole glyph rows (trim * w) and
        // the destination by whole screen rows.
        if (y < this.context.clipTop) {
            int trim = this.context.clipTop - y;
            h -= trim;
            y = this.context.clipTop;
            maskOffset += trim * w;
            edgeOffset += trim * finalStride;
        }

        // Bottom clip only shortens the height; no offsets change.
        if (y + h > this.context.clipBottom) {
            h -= y + h - this.context.clipBottom;
        }

        if (x < this.context.clipLeft) {
            int trim = this.context.clipLeft - x;
            w -= trim;
            x = this.context.clipLeft;
            maskOffset += trim;
            edgeOffset += trim;
            maskStride += trim;
            columnDelta += trim;
        }

        if (x + w > this.context.clipRight) {
            int trim = x + w - this.context.clipRight;
            w -= trim;
            maskStride += trim;
            columnDelta += trim;
        }

        // A fully clipped glyph draws nothing. Alpha 0xFF is drawn opaque, any other non-zero
        // alpha is blended, and alpha 0 draws nothing.
        if (w > 0 && h > 0) {
            if ((textColour & ~0xffffff) == -16777216) {
                this.drawMaskedOpaque(this.pixelMasks[character], this.context.pixels,
                        textColour, maskOffset, edgeOffset, w, h, columnDelta, maskStride);
            } else if ((textColour & ~0xffffff) != 0) {
                this.drawMaskedBlended(this.pixelMasks[character], this.context.pixels,
                        textColour, maskOffset, edgeOffset, w, h, columnDelta, maskStride);
            }

        }
    }

    /**
     * Counters run up from negative values to 0. Each row handles w >> 2 groups of four pixels,
     * then w & 3 single pixels, so w 10 gives two groups and two singles. nextRow and skip then
     * move both indexes to the start of the next row.
     */
    private final void drawMaskedOpaque(byte[] pixelMask, int[] pixels, int textColour,
            int i, int destOffset, int w, int h,
            int nextRow, int skip) {
        int digits = -(w >> 2);
        int remainder = -(w & 3);

        for (int row = -h; row < 0; row++) {
            for (int x = digits; x < 0; x++) {
                if (pixelMask[i++] != 0) {
                    pixels[destOffset++] = textColour;
                } else {
                    destOffset++;
                }

                if (pixelMask[i++] != 0) {
                    pixels[destOffset++] = textColour;
                } else {
                    destOffset++;
                }

                if (pixelMask[i++] != 0) {
                    pixels[destOffset++] = textColour;
                } else {
                    destOffset++;
                }

                if (pixelMask[i++] != 0) {
                    pixels[destOffset++] = textColour;
                } else {
                    destOffset++;
                }
            }

            for (int x = remainder; x < 0; x++) {
                if (pixelMask[i++] != 0) {
                    pixels[destOffset++] = textColour;
                } else {
                    destOffset++;
                }
            }

            destOffset += nextRow;
            i += skip;
        }
    }

    /**
     * Blended twin of drawMaskedRowClipped. Here y and x are the destination and mask row skips,
     * localX and localY the clipped glyph position, textureWidth the mask row length, and offsetX
     * and offsetY the shape origin.
     */
    private final void drawMaskedBlendedRow(byte[] pixelMask, int[] pixels, int textColour,
            int i, int destOffset, int spanW, int spanH,
            int y, int x, int localX, int localY, int textureWidth, Bitmap surface,
            int offsetX, int offsetY) {
        Game2 coordinateSource = (Game2) surface;
        int[] lineStartPositions = coordinateSource.rowOffsets;
        int[] lineThickness = coordinateSource.rowWidths;
        // Horizontal span tests here use the glyph's absolute x, as the rows do.
        int rowOffset = localX;

        int startY = localY;
        if (offsetY > startY) {
            startY = offsetY;
            destOffset += (offsetY - localY) * this.context.width;
            i += (offsetY - localY) * textureWidth;
        }

        int endY = offsetY + lineStartPositions.length < spanH + localY ? offsetY + lineStartPositions.length : spanH + localY;
        // Alpha is the top byte read unsigned, and invAlpha weights the existing pixel, so the two
        // weights always sum to 255.
        int alpha = textColour >>> 24;
        int invAlpha = -alpha + 255;
        for (; startY < endY; startY++) {
            int rowLeft = offsetX + lineStartPositions[startY - offsetY];
            int rowWidth = lineThickness[startY - offsetY];
            int startX = spanW;
            if (rowOffset > rowLeft) {
                int hiddenLeft = rowOffset - rowLeft;
                if (hiddenLeft >= rowWidth) {
                    i += spanW + x;
                    destOffset += spanW + y;
                    continue;
                }

                rowWidth -= hiddenLeft;
            } else {
                int hiddenLeft = rowLeft - rowOffset;
                if (hiddenLeft >= spanW) {
                    i += spanW + x;
                    destOffset += spanW + y;
                    continue;
                }

                i += hiddenLeft;
                startX -= hiddenLeft;
                destOffset += hiddenLeft;
            }

            int hiddenRight = 0;
            if (startX < rowWidth) {
                rowWidth = startX;
            } else {
                hiddenRight = startX - rowWidth;
            }

            int counter = 0;
            for (; counter < rowWidth; counter++) {
                if (pixelMask[i++] != 0) {
                    // blend the text colour over the destination pixel by its alpha
                    int source = ((textColour & 0xff00ff) * alpha & ~0xff00ff) + ((textColour & 0xff00) * alpha & 0xff0000) >> 8;
                    // Red and blue are scaled together in one multiply and green on its own; the
                    // masks drop the bits below each channel before the shift by 8. For example,
                    // alpha 128 over red 0xFF gives 0xFF * 128 >> 8 = 0x7F.
                    int dest = pixels[destOffset];
                    pixels[destOffset++] = (((dest & 0xff00ff) * invAlpha & ~0xff00ff) + ((dest & 0xff00) * invAlpha & 0xff0000) >> 8) + source;
                } else {
                    destOffset++;
                }
            }

            i += hiddenRight + x;
            destOffset += hiddenRight + y;
        }
    }

    /**
     * Blended twin of drawMaskedOpaque without unrolling: it covers spanW by spanH pixels, with y
     * and x as the destination and mask row skips.
     */
    private final void drawMaskedBlended(byte[] pixelMask, int[] pixels, int textColour,
            int i, int destOffset, int spanW, int spanH,
            int y, int x) {
        int alpha = textColour >>> 24;
        int invAlpha = -alpha + 255;
        for (int counter = -spanH; counter < 0; counter++) {
            for (int column = -spanW; column < 0; column++) {
                if (pixelMask[i++] != 0) {
                    // blend the text colour over the destination pixel by its alpha
                    int source = ((textColour & 0xff00ff) * alpha & ~0xff00ff) + ((textColour & 0xff00) * alpha & 0xff0000) >> 8;
                    int dest = pixels[destOffset];
                    pixels[destOffset++] = (((dest & 0xff00ff) * invAlpha & ~0xff00ff) + ((dest & 0xff00) * invAlpha & 0xff0000) >> 8) + source;
                } else {
                    destOffset++;
                }
            }

            destOffset += y;
            i += x;
        }
    }
}
