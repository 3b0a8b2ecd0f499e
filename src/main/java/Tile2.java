/*
 * Builds a GPU index buffer for one square block of map cells and draws it with a 128 by 128
 * texture made from a byte grid. The constructor gathers the block's patch index lists from
 * MapData into a PacketBuffer and creates vertexBuffer and stream from it. uploadBuffer then binds
 * the texture and draws those indices. buildLightMap rebuilds the texture from sourceTile.buffer
 * only while dirty is set, and only when a hash of the window has changed. The static part keeps
 * per-method call counters, a shared Random, and a flush step that passes the pending LogBuffer
 * text on and resets it along with historyIndex and cursorPos.
 */
import java.util.Random;

final class Tile2 {

    /**
     * Starts true; within this class only the constructor sets it, and buildLightMap clears it.
     */
    boolean dirty;
    private RenderContext renderContext;
    private TerrainRenderer sourceTile;
    private int stride;
    private int offset;
    private VertexBuffer2 vertexBuffer;
    private int vertexCount;
    private BufferStream stream;
    private int lastHash;
    private ModelRenderer modelRenderer;

    Tile2(RenderContext renderContext, TerrainRenderer sourceTile, MapData mapData, int x, int y, int tileSize, int offset, int stride) {
        dirty = true;
        lastHash = -1;
        try {
            this.renderContext = renderContext;
            this.offset = offset;
            this.stride = stride;
            this.sourceTile = sourceTile;
            // The block is patchSubdivisions cells on each side, starting at cell (x << tileSize,
            // y << tileSize); for example, tileSize 2, x 3 and y 1 cover columns 12 to 15 and rows
            // 4 to 7.
            int patchSubdivisions = 1 << tileSize;
            int totalVertexCount = 0;
            int baseX = x << tileSize;
            int baseY = y << tileSize;

            for (int patchZ = 0; patchZ < patchSubdivisions; patchZ++) {
                // patchIndices is row-major with mapData.width cells per row; null entries are
                // cells with no indices and add nothing.
                int contourIndex = baseX + mapData.width * (baseY + patchZ);

                for (int patchX = 0; patchX < patchSubdivisions; patchX++) {
                    short[] contours = mapData.patchIndices[contourIndex++];
                    if (contours != null) {
                        totalVertexCount += contours.length;
                    }
                }
            }

            vertexCount = totalVertexCount;

            // With no indices, no buffers are made and vertexBuffer stays null; bindBuffer then
            // skips drawing because the length passed is zero.
            if (totalVertexCount <= 0) {
                modelRenderer = null;
            } else {
                // Each index takes two bytes, and each short is masked to 0..65535 before it is
                // written. Both branches walk the cells in the same order as the counting pass, so
                // the buffer holds exactly totalVertexCount entries.
                PacketBuffer buf = new PacketBuffer(totalVertexCount * 2);
                if (!renderContext.wideIndices) {
                    for (int patchZ = 0; patchZ < patchSubdivisions; patchZ++) {
                        int contourIndex = baseX + mapData.width * (baseY + patchZ);

                        for (int patchX = 0; patchX < patchSubdivisions; patchX++) {
                            short[] contours = mapData.patchIndices[contourIndex++];
                            if (contours != null) {
                                for (int contour = 0; contour < contours.length; contour++) {
                                    buf.writeIndex(1412209512, contours[contour] & 0xffff);
                                }
                            }
                        }
                    }
                } else {
                    for (int patchZ = 0; patchZ < patchSubdivisions; patchZ++) {
                        int contourIndex = baseX + mapData.width * (baseY + patchZ);

                        for (int patchX = 0; patchX < patchSubdivisions; patchX++) {
                            short[] contours = mapData.patchIndices[contourIndex++];
                            if (contours != null) {
                                for (int contour = 0; contour < contours.length; contour++) {
                                    buf.writeIndexCompact(contours[contour] & '\uffff', (byte)-121);
                                }
                            }
                        }
                    }
                }

                // buf.position is the byte count actually written, not the buffer's capacity.
                vertexBuffer = renderContext.createVertexBuffer(7681, buf.position, false, buf.data, 5123);
                stream = new BufferStream(renderContext, 5123, (VertexBuffer2) null, 1);
            }
        } catch (RuntimeException e) {
            // Constructor failures are rethrown through ErrorWrapper with each argument, reference
            // arguments shown only as null or {...}.
            throw ErrorWrapper.wrapException(e, "li.<init>(" + (renderContext != null ? "{...}" : "null") + ','
                    + (sourceTile != null ? "{...}" : "null") + ',' + (mapData != null ? "{...}" : "null") + ','
                    + x + ',' + y + ',' + tileSize + ',' + offset + ',' + stride + ')');
        }
    }

    private final void buildLightMap(int validationFlags) {
        try {
            fCallCount++;
            if (validationFlags > -10) {
                sourceTile = null;
            }
            // The work runs only while dirty is set, and dirty is cleared on entry, so later calls
            // skip it until something sets the flag again.
            if (dirty) {
                dirty = false;
                byte[] lightData = sourceTile.buffer;
                byte[] lightBytes = renderContext.lightBuffer;

                // Hash of the 128x128 area so the texture is only rebuilt when it changes
                int hash = 0;
                int tileStride = sourceTile.stride;
                // The window starts offset bytes plus stride rows into sourceTile.buffer, whose
                // rows are sourceTile.stride bytes wide. The hash shift count reduces to 8, so
                // each row multiplies the hash by 255 and adds that row's count of non-zero bytes.
                // A different pattern that yields an equal hash keeps the old texture.
                int light = offset + stride * sourceTile.stride;
                for (int z = -128; z < 0; z++) {
                    hash = (hash << -22240952) - hash;
                    for (int x = -128; x < 0; x++) {
                        if (lightData[light++] != 0) {
                            hash++;
                        }
                    }
                    light += -128 + tileStride;
                }

                // Each non-zero source byte becomes 68. Each zero byte becomes 17 times the number
                // of its four neighbours that are non-zero, so two lit neighbours give 34 and four
                // give 68. The neighbour reads step one byte or one row outside the window, so the
                // source needs a one-cell border around it.
                if (modelRenderer == null || lastHash != hash) {
                    lastHash = hash;
                    int j = 0;
                    light = tileStride * stride + offset;

                    // Both loops test before incrementing and so run 128 times each, filling
                    // lightBytes in row order with 16384 values.
                    for (int z = -128; z++ < 0; light += sourceTile.stride - 128) {
                        for (int x = -128; x++ < 0; ++light) {
                            if (lightData[light] == 0) {
                                int brightPixels = 0;
                                if (lightData[light - 1] != 0) {
                                    brightPixels++;
                                }

                                if (lightData[1 + light] != 0) {
                                    brightPixels++;
                                }

                                if (lightData[light - tileStride] != 0) {
                                    brightPixels++;
                                }

                                if (lightData[tileStride + light] != 0) {
                                    ++brightPixels;
                                }

                                lightBytes[j++] = (byte)(brightPixels * 17);
                            } else {
                                lightBytes[j++] = 68;
                            }
                        }
                    }

                    // An existing texture is updated in place from lightBuffer; otherwise a 128 by
                    // 128 one is created from the same buffer and configured.
                    if (modelRenderer != null) {
                        modelRenderer.drawTexture(0, 128, 6406, false, false, 0, renderContext.lightBuffer, 128, 0, 0);
                    } else {
                        modelRenderer = new ModelRenderer(renderContext, 3553, 6406, 128, 128, false, renderContext.lightBuffer, 6406, false);
                        modelRenderer.setup(98, false, false);
                        modelRenderer.apply(false, true);
                    }

                } else {
                    dirty = false;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.F(" + validationFlags + ')');
        }
    }

    private final void bindBuffer(int drawMode, int length, VertexBuffer2 buffer) {
        try {
            gCallCount++;
            // Nothing is drawn for a zero length or for any drawMode other than -128; the texture
            // is brought up to date before it is bound.
            if (length != 0) {
                if (drawMode == -128) {
                    buildLightMap(-40);
                    renderContext.bindModel(33014 + drawMode, modelRenderer);
                    renderContext.drawVertexBuffer(buffer, length, -22887, 4, 0);
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.G(" + drawMode + ',' + length + ','
                    + (buffer != null ? "{...}" : "null") + ')');
        }
    }

    final void uploadBuffer(byte flags) {
        try {
            bCallCount++;
            if (flags != 19) {
                modelRenderer = null;
            }
            // vertexCount is zero when the block had no indices, which stops bindBuffer before it
            // touches the null vertexBuffer.
            bindBuffer(-128, vertexCount, vertexBuffer);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.E(" + flags + ')');
        }
    }

    final void writeVertexData(byte[] vertexData, int length, int offset, int stride) {
        try {
            dataCallCount++;

            if (offset != 28750) {
                lastHash = -99;
            }

            // The byte offset into the stream is renderContext.getStride(4, length) times stride,
            // and stride is also passed on as the draw length.
            stream.writeBytes((byte)120, vertexData, renderContext.getStride(4, length) * stride, length);
            // stream is declared as BufferStream, so this call resolves to the BufferStream
            // overload of bindBuffer, not the private VertexBuffer2 one.
            bindBuffer(-128, stride, stream);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.D(" + (vertexData != null ? "{...}" : "null") + ','
                    + length + ',' + offset + ',' + stride + ')');
        }
    }

    static int bCallCount;
    static int gCallCount;
    static Random random;

    /**
     * Sets BufferBatch.activeState; a non-zero forceRender also drops the shared Random through
     * releaseRandom(119), which does not call back.
     */
    static final void setActiveModel(PacketType newModel, int forceRender) {
        try {
            cCallCount++;
            BufferBatch.activeState = newModel;
            if (forceRender != 0) {
                releaseRandom((byte)119);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.C(" + (newModel != null ? "{...}" : "null") + ','
                    + forceRender + ')');
        }
    }

    static int dataCallCount;

    static {
        // random is created once here and set to null by releaseRandom; nothing in this class
        // creates it again.
        random = new Random();
    }

    static int cCallCount;

    /**
     * Clears random. A limit below 119 calls setActiveModel(null, 74), which calls back with 119
     * and stops, so releaseRandom(0) ends after three calls and leaves activeState null.
     */
    public static void releaseRandom(byte limit) {
        try {
            random = null;
            if (limit < 119) {
                setActiveModel(null, 74);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.B(" + limit + ')');
        }
    }

    static int aCallCount;
    static int fCallCount;
    static int reserved;
    static final void flushLogBuffer(boolean markerNew, int markerCount) {
        try {
            aCallCount++;
            // ~length equals -(length + 1), so the flush is skipped only when markerCount equals
            // that value; empty text with markerCount -1 does nothing, while text "abc" is skipped
            // only for -4.
            int currentCount = ~LogBuffer.text.length();
            if (markerCount != currentCount) {
                // On a flush the text is echoed with a "--> " prefix and passed on with
                // ~markerCount; then the text, Renderer.historyIndex and ClientState3.cursorPos
                // are reset.
                Projectile2.pushMessage(-1986155574, "--> " + LogBuffer.text);
                AffineMatrix.handleDebugCommand(~markerCount, markerNew, LogBuffer.text, false);
                LogBuffer.text = "";
                Renderer.historyIndex = 0;
                ClientState3.cursorPos = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "li.A(" + markerNew + ',' + markerCount + ')');
        }
    }

    void bindBuffer(int arg0, int arg1, BufferStream arg2) {
        // No caller shows more.
    }

    /** The name its callers use for uploadBuffer. */
    void draw(byte arg0) {
        uploadBuffer(arg0);
    }

    /** The name its callers use for writeVertexData. */
    void drawElements(byte[] arg0, int arg1, int arg2, int arg3) {
        writeVertexData(arg0, arg1, arg2, arg3);
    }
}
