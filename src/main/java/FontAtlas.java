/*
 * Builds a 16 by 16 glyph atlas texture from 256 glyph images, with one display list per glyph,
 * then draws a glyph by translating to a position and calling its list with a packed ARGB colour.
 * The constructor flag decides whether the atlas is alpha-only or full-colour. The draw methods
 * pick a texture combine setup from that flag and their own argument, and restore it afterwards.
 * One draw variant also binds a sprite's texture on a second unit as a mask placed by generated
 * coordinates. Both draws reset the current matrix to identity after the call.
 */
import jaggl.OpenGL;

final class FontAtlas extends Batch {

    /**
     * The atlas texture holding all 256 glyph cells, created once in the constructor.
     */
    private RenderFlags texture;
    /**
     * True when the atlas holds alpha only; the draw methods then use the alternate combine setup.
     */
    private boolean alphaMode;
    private RenderContext gl;
    /**
     * Holds 256 display lists, indexed by glyph number.
     */
    private GlDisplayList batch;

    final void drawGlyph(char glyphIndex, int uvX, int uvY, int color, boolean pulsing, Bitmap bitmap, int originX, int originY) {
        // The bitmap must be a GlSprite; its texture becomes the mask on texture unit 1.
        RenderFlags mask = ((GlSprite)bitmap).texture;
        this.gl.prepare2d((byte)47);
        this.gl.bindTexture(32886, this.texture);
        if(!this.alphaMode && !pulsing) {
            this.gl.setCombineMode(false, 7681, 7681);
        } else {
            this.gl.setCombineMode(false, 7681, 8448);
            this.gl.setCombineSource(0, 768, -127, 34168);
        }

        // The mask state below is set after switching to unit 1, and is undone before switching
        // back to unit 0.
        this.gl.setActiveTexture(-43, 1);
        this.gl.bindTexture(32886, mask);
        this.gl.setCombineMode(false, 7681, 8448);
        this.gl.setCombineSource(0, 768, -119, 34168);
        // Texture coordinates of the mask are generated from the vertex position.
        OpenGL.glTexGeni(8192, 9472, 9216);
        OpenGL.glTexGeni(8193, 9472, 9216);
        // Gives the size of one mask texel in texture coordinates, by dividing the mask's scaleX
        // and scaleY extents by its originalWidth and internalFormat fields.
        float scaleS = mask.scaleX / mask.originalWidth;
        float scaleT = mask.scaleY / mask.internalFormat;
        // The plane gives s = (x - originX) * scaleS, so the mask's texel 0 lines up with x =
        // originX; t follows the same rule with originY.
        float[] genS = new float[]{scaleS, 0.0F, 0.0F, -originX * scaleS};
        OpenGL.glTexGenfv(8192, 9474, genS, 0);
        float[] genT = new float[]{0.0F, scaleT, 0.0F, -originY * scaleT};
        OpenGL.glTexGenfv(8193, 9474, genT, 0);
        OpenGL.glEnable(3168);
        OpenGL.glEnable(3169);
        // Colour is ARGB: bits 16 to 23 red, 8 to 15 green, 0 to 7 blue and 24 to 31 alpha, so
        // 0xFF00FF00 is opaque green.
        OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
        OpenGL.glTranslatef((float)uvX, (float)uvY, 0.0F);
        this.batch.callList(glyphIndex, true);
        // This loads the identity rather than restoring a saved matrix, so any transform the
        // caller had set is lost.
        OpenGL.glLoadIdentity();
        OpenGL.glDisable(3168);
        OpenGL.glDisable(3169);
        // Unit 1's combine state is reset and its texture unbound while it is still active, and
        // only then is unit 0 made active again. Unit 0's combine source is restored only if it
        // was changed at the start.
        this.gl.setCombineSource(0, 768, -128, 5890);
        this.gl.setCombineMode(false, 8448, 8448);
        this.gl.bindTexture(32886, (GlTexture2)null);
        this.gl.setActiveTexture(-37, 0);
        if(this.alphaMode || pulsing) {
            this.gl.setCombineSource(0, 768, -127, 5890);
        }

    }

    FontAtlas(RenderContext renderer, GraphicsContext graphics, TextureData[] glyphData, boolean alpha) {
        super(renderer, graphics);
        this.gl = renderer;
        int atlasSize = 0;

        // The cell size is the largest width or height over all 256 glyphs, so glyphData must hold
        // at least 256 non-null entries.
        for(int charCount = 0; charCount < 256; ++charCount) {
            TextureData glyph = glyphData[charCount];
            if(glyph.height > atlasSize) {
                atlasSize = glyph.height;
            }

            if(glyph.width > atlasSize) {
                atlasSize = glyph.width;
            }
        }

        // The 256 glyphs are laid out in a 16 by 16 grid of cells.
        int textureSize = atlasSize * 16;
        int destPointer;
        int yOffset;
        int xOffset;
        int srcIndex;
        int glyphHeight;
        int glyphWidth;
        if(alpha) {
            byte[] atlas = new byte[textureSize * textureSize];

            for(int alphaValue = 0; alphaValue < 256; ++alphaValue) {
                TextureData indexColor = glyphData[alphaValue];
                glyphHeight = indexColor.height;
                glyphWidth = indexColor.width;
                yOffset = alphaValue % 16 * atlasSize;
                int cellRow = alphaValue / 16;
                int rowStride = atlasSize * textureSize;
                // A cell starts at column charIndex % 16 times atlasSize, plus row charIndex / 16
                // times a full band of atlasSize rows. With atlasSize 12, textureSize is 192 and
                // glyph 65 starts at 4*12*192 + 12 = 9228.
                destPointer = cellRow * rowStride + yOffset;
                srcIndex = 0;
                int gap;
                int row;
                int column;
                byte actualAlpha;
                // Without an alpha array, index 0 becomes fully transparent and any other index
                // fully opaque (byte -1 is 255).
                if(indexColor.alpha == null) {
                    byte[] mixColor = indexColor.indices;

                    for(row = 0; row < glyphHeight; ++row) {
                        for(column = 0; column < glyphWidth; ++column) {
                            if(mixColor[srcIndex++] == 0) {
                                actualAlpha = 0;
                            } else {
                                actualAlpha = -1;
                            }

                            atlas[destPointer++] = actualAlpha;
                        }

                        // After each glyph row, skipping textureSize - glyphWidth moves to the
                        // same column on the next atlas row.
                        yOffset = textureSize - glyphWidth;
                        gap = yOffset;
                        destPointer = destPointer + gap;
                    }
                } else {
                    byte[] alphaData = indexColor.alpha;

                    for(row = 0; row < glyphHeight; ++row) {
                        for(column = 0; column < glyphWidth; ++column) {
                            atlas[destPointer++] = alphaData[srcIndex++];
                        }

                        yOffset = textureSize - glyphWidth;
                        gap = yOffset;
                        destPointer = destPointer + gap;
                    }
                }
            }

            this.texture = TaskQueue.createTexture(6406, atlas, false, renderer, (byte)104, 6406, textureSize, textureSize);
            this.alphaMode = true;
        } else {
            int[] pixels = new int[textureSize * textureSize];

            for(int charIndex = 0; charIndex < 256; ++charIndex) {
                TextureData glyph = glyphData[charIndex];
                int[] palette = glyph.palette;
                byte[] alphaData = glyph.alpha;
                byte[] indices = glyph.indices;
                glyphHeight = glyph.height;
                glyphWidth = glyph.width;
                yOffset = charIndex % 16 * atlasSize;
                int colorIndex = charIndex / 16;
                int alphaGap = atlasSize * textureSize;
                destPointer = colorIndex * alphaGap + yOffset;
                srcIndex = 0;
                int row;
                int column;
                byte index;
                if(alphaData != null) {
                    for(row = 0; row < glyphHeight; ++row) {
                        for(column = 0; column < glyphWidth; ++column) {
                            // Shifting the byte alpha left by 24 keeps only its low eight bits, in
                            // the top byte, ORed onto the palette colour.
                            pixels[destPointer++] = alphaData[srcIndex] << 24 | palette[indices[srcIndex] & 255];
                            ++srcIndex;
                        }

                        yOffset = textureSize - glyphWidth;
                        int gap = yOffset;
                        destPointer = destPointer + gap;
                    }
                } else {
                    for(row = 0; row < glyphHeight; ++row) {
                        for(column = 0; column < glyphWidth; ++column) {
                            // Index 0 leaves the pixel at the array's initial 0, which is
                            // transparent; other indexes get alpha 255 over the palette colour.
                            if((index = indices[srcIndex++]) == 0) {
                                ++destPointer;
                            } else {
                                pixels[destPointer++] = -16777216 | palette[index & 255];
                            }
                        }

                        yOffset = textureSize - glyphWidth;
                        int gap = yOffset;
                        destPointer = destPointer + gap;
                    }
                }
            }

            this.texture = NamedNode.createTexture(pixels, textureSize, false, textureSize, renderer, false);
            this.alphaMode = false;
        }

        this.texture.setFilter(false, false);
        this.batch = new GlDisplayList(renderer, 256);
        // These factors convert atlas texels to texture coordinates for the quad corners.
        float scaleS = this.texture.scaleX / this.texture.originalWidth;
        float scaleT = this.texture.scaleY / this.texture.internalFormat;

        // One display list per glyph draws a textured quad for its cell.
        for(int charIndex = 0; charIndex < 256; ++charIndex) {
            TextureData glyph = glyphData[charIndex];
            glyphHeight = glyph.height;
            glyphWidth = glyph.width;
            yOffset = glyph.topPad;
            xOffset = glyph.leftPad;
            float startX = (float)(charIndex % 16 * atlasSize);
            float startY = (float)(charIndex / 16 * atlasSize);
            float left = startX * scaleS;
            float top = startY * scaleT;
            float right = (startX + (float)glyphWidth) * scaleS;
            float bottom = (startY + (float)glyphHeight) * scaleT;
            this.batch.beginList(-28457, charIndex);
            OpenGL.glBegin(7);
            // Texture t is measured downward from scaleY, flipping the atlas rows. The quad is
            // offset by the glyph's leftPad and topPad.
            OpenGL.glTexCoord2f(left, this.texture.scaleY - top);
            OpenGL.glVertex2i(xOffset, yOffset);
            OpenGL.glTexCoord2f(left, this.texture.scaleY - bottom);
            OpenGL.glVertex2i(xOffset, yOffset + glyphHeight);
            OpenGL.glTexCoord2f(right, this.texture.scaleY - bottom);
            OpenGL.glVertex2i(xOffset + glyphWidth, yOffset + glyphHeight);
            OpenGL.glTexCoord2f(right, this.texture.scaleY - top);
            OpenGL.glVertex2i(xOffset + glyphWidth, yOffset);
            OpenGL.glEnd();
            this.batch.endList(2);
        }

    }

    final void drawGlyph(char glyphIndex, int x, int y, int color, boolean fallback) {
        this.gl.prepare2d((byte)47);
        this.gl.bindTexture(32886, this.texture);
        // A full-colour atlas without the flag uses one combine setup. An alpha atlas or a set
        // flag switches it and also changes the combine source, which is restored after the draw.
        if(!this.alphaMode && !fallback) {
            this.gl.setCombineMode(false, 7681, 7681);
        } else {
            this.gl.setCombineMode(false, 7681, 8448);
            this.gl.setCombineSource(0, 768, -116, 34168);
        }

        OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
        OpenGL.glTranslatef((float)x, (float)y, 0.0F);
        this.batch.callList(glyphIndex, true);
        OpenGL.glLoadIdentity();
        if(this.alphaMode || fallback) {
            this.gl.setCombineSource(0, 768, -118, 5890);
        }

    }

}
