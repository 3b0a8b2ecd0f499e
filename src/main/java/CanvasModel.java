/**
 * CanvasRenderer's model: a ModelMesh whose sorted faces are drawn by the Rasterizer of the
 * drawing thread's RenderSlot. Untextured faces are filled from their lit HSL colours (flat when
 * faceColorC is -1), textured faces map their texture through the texture triangle of their
 * faceAnimSlot (the face itself when it has none), and faces cut by the near plane are clipped
 * to it first. The far (simple) drawing path also fades faces past the renderer's fog start.
 */
class CanvasModel extends ModelMesh {
    /** An empty model, used as a scratch target or store by derive. */
    CanvasModel(SoftwareRenderer renderer) {
        super(renderer);
    }

    /** Wraps a decoded model; see ModelMesh for the flag, brightness and light falloff. */
    CanvasModel(SoftwareRenderer renderer, Model2 model, int renderFlags, int brightness, int lightFalloff, int reserved) {
        super(renderer, model, renderFlags, brightness, lightFalloff, reserved);
    }

    CanvasModel(SoftwareRenderer renderer, ModelMesh[] models) {
        super(renderer, models);
    }

    /** One model holding the faces of every given model, so they are sorted and drawn together. */
    static CanvasModel batch(CanvasRenderer renderer, CanvasModel[] models) {
        return new CanvasModel(renderer, models);
    }

    /** The rasterizer of the slot that loadSortCache bound to the drawing thread. */
    Rasterizer rasterizer() {
        // The cast throws ClassCastException unless sortCache holds a RenderSlot, so call this
        // only once loadSortCache has run.
        return ((RenderSlot) this.sortCache).rasterizer;
    }

    /** A new empty model of this class, for a derived copy that keeps arrays of its own. */
    CanvasModel newModel() {
        return new CanvasModel(this.engine);
    }

    /**
     * A copy of this model whose array groups named in flags may be changed. With reuse the copy is
     * one of the drawing thread's scratch models, chosen by tag (0 to 4, so that a derived model
     * can itself be derived under another tag), and is only valid until the next derive with that
     * tag; its store keeps room for more faces so other models can reuse it. Without reuse the
     * copy is a new model with arrays of its own.
     */
    ModelHandle derive(byte tag, int flags, boolean reuse) {
        if (!reuse) {
            CanvasModel copy = newModel();
            // The fresh model serves as both targets, so the copy shares nothing with the thread's
            // scratch models.
            return this.copyGeometry(copy, copy, flags, false, true);
        }

        // Binds this thread's scratch models before the switch reads them.
        this.loadRenderCache(Thread.currentThread());
        switch (tag) {
            case 1:
                return this.copyGeometry(this.frameCopyModel, this.maskModel, flags, true, true);
            case 2:
                return this.copyGeometry(this.shadowModel, this.parentModel, flags, true, true);
            case 3:
                return this.copyGeometry(this.blendModel, this.reflectModel, flags, true, true);
            case 4:
                return this.copyGeometry(this.sharedFrameModel, this.originModel, flags, true, true);
            // Tag 0, and any tag outside 1 to 4, share this pair.
            default:
                return this.copyGeometry(this.baseModel, this.overlayModel, flags, true, true);
        }
    }

    /** Hands the slot the projection centre and width of its rasterizer. */
    void beginProjection() {
        Rasterizer rasterizer = this.rasterizer();
        // viewX, viewY and drawNearClipped read these from the slot, so this must run before any
        // face is drawn.
        this.sortCache.centerX = rasterizer.centerX;
        this.sortCache.centerY = rasterizer.centerY;
        this.sortCache.maxScreenX = rasterizer.clipWidth;
    }

    /**
     * Starts the faces opaque and blended normally. The mode the model is rendered with has no
     * effect on the software path.
     */
    void prepareRender(int mode) {
        Rasterizer rasterizer = this.rasterizer();
        rasterizer.alpha = 0;
        rasterizer.fixedAlpha = false;
    }

    /** Leaves the rasterizer opaque and unclipped for whatever draws next. */
    void finishRender() {
        Rasterizer rasterizer = this.rasterizer();
        rasterizer.alpha = 0;
        rasterizer.clipEdges = false;
    }

    void drawFace(int face) {
        // Faces flagged as crossing the near plane take the clipped path instead.
        if (this.faceCulled[face]) {
            this.drawNearClipped(face);
            return;
        }

        Rasterizer rasterizer = this.rasterizer();
        int a = this.faceIndexA[face];
        int b = this.faceIndexB[face];
        int c = this.faceIndexC[face];
        // Edges are clipped only for faces flagged as reaching past the screen.
        rasterizer.clipEdges = this.faceOutOfBounds[face];
        // & 255 reads the byte as 0 to 255; without faceAlpha, every face is drawn opaque.
        rasterizer.alpha = this.faceAlpha == null ? 0 : this.faceAlpha[face] & 255;
        int ya = this.vertexScreenY[a];
        int yb = this.vertexScreenY[b];
        int yc = this.vertexScreenY[c];
        int xa = this.vertexScreenX[a];
        int xb = this.vertexScreenX[b];
        int xc = this.vertexScreenX[c];
        int texture = this.faceTypeIds == null ? -1 : this.faceTypeIds[face];
        // A faceColorC of -1 marks a flat face, coloured by faceColorA alone.
        boolean flat = this.faceColorC[face] == -1;
        if (texture == -1) {
            if (flat) {
                rasterizer.fillFlat(ya, yb, yc, xa, xb, xc, rasterizer.palette()[this.faceColorA[face] & 0xffff]);
            } else {
                rasterizer.fillGouraudHsl(ya, yb, yc, xa, xb, xc, this.faceColorA[face], this.faceColorB[face], this.faceColorC[face]);
            }
        } else {
            int shadeA = this.faceColorA[face];
            // A flat textured face shades all three corners alike.
            int shadeB = flat ? shadeA : this.faceColorB[face];
            int shadeC = flat ? shadeA : this.faceColorC[face];
            int[] corners = this.textureCorners(face);
            int p = corners[0];
            int m = corners[1];
            int n = corners[2];
            rasterizer.fillTextured(ya, yb, yc, xa, xb, xc, shadeA, shadeB, shadeC, this.viewX(p), this.viewX(m), this.viewX(n), this.viewY(p), this.viewY(m), this.viewY(n), this.vertexDepth[p], this.vertexDepth[m], this.vertexDepth[n], texture);
        }

        // Reset so that the next draw, on any path, starts opaque.
        rasterizer.alpha = 0;
    }

    /**
     * The far path: each corner is faded towards the renderer's clear colour by how far its depth
     * lies past the fog start, up to 255, the same fog as the ground tiles. A face that is fogged
     * at every corner is filled with the fog colour; without fog the face is drawn as usual.
     */
    void drawFaceSimple(int face) {
        // A near-clipped face, or a renderer without its fog flag, uses the usual path.
        if (this.faceCulled[face] || !this.engine.savedFlagX) {
            this.drawFace(face);
            return;
        }

        int a = this.faceIndexA[face];
        int b = this.faceIndexB[face];
        int c = this.faceIndexC[face];
        int fogA = this.fogLevel(this.vertexDepth[a]);
        int fogB = this.fogLevel(this.vertexDepth[b]);
        int fogC = this.fogLevel(this.vertexDepth[c]);
        // Each level is at least 0, so a zero sum means no corner is fogged.
        if (fogA + fogB + fogC == 0) {
            this.drawFace(face);
            return;
        }

        Rasterizer rasterizer = this.rasterizer();
        rasterizer.clipEdges = this.faceOutOfBounds[face];
        rasterizer.alpha = this.faceAlpha == null ? 0 : this.faceAlpha[face] & 255;
        int ya = this.vertexScreenY[a];
        int yb = this.vertexScreenY[b];
        int yc = this.vertexScreenY[c];
        int xa = this.vertexScreenX[a];
        int xb = this.vertexScreenX[b];
        int xc = this.vertexScreenX[c];
        int fogColour = this.engine.clearColour;
        int texture = this.faceTypeIds == null ? -1 : this.faceTypeIds[face];
        boolean flat = this.faceColorC[face] == -1;
        // 765 is 3 * 255: every corner is fully fogged, so neither texture nor colour would show.
        if (fogA + fogB + fogC >= 765) {
            rasterizer.fillFlat(ya, yb, yc, xa, xb, xc, fogColour);
        } else if (texture == -1) {
            int[] palette = rasterizer.palette();
            int colourA = palette[this.faceColorA[face] & 0xffff];
            int colourB = flat ? colourA : palette[this.faceColorB[face] & 0xffff];
            int colourC = flat ? colourA : palette[this.faceColorC[face] & 0xffff];
            // Fog is blended into each corner's RGB colour, and the face is then shaded between
            // the corners.
            rasterizer.fillGouraud(ya, yb, yc, xa, xb, xc, FogUtil.apply(colourA, (byte) 0, fogColour, fogA), FogUtil.apply(colourB, (byte) 0, fogColour, fogB), FogUtil.apply(colourC, (byte) 0, fogColour, fogC));
        } else {
            int shadeA = this.faceColorA[face];
            int shadeB = flat ? shadeA : this.faceColorB[face];
            int shadeC = flat ? shadeA : this.faceColorC[face];
            int[] corners = this.textureCorners(face);
            int p = corners[0];
            int m = corners[1];
            int n = corners[2];
            rasterizer.fillTexturedFogged(ya, yb, yc, xa, xb, xc, fogColour, fogA, fogB, fogC, shadeA, shadeB, shadeC, this.viewX(p), this.viewX(m), this.viewX(n), this.viewY(p), this.viewY(m), this.viewY(n), this.vertexDepth[p], this.vertexDepth[m], this.vertexDepth[n], texture);
        }

        rasterizer.alpha = 0;
    }

    /** A depth's fog level: how far it lies past the renderer's fog start, within 0..255. */
    private int fogLevel(int depth) {
        // Clamped to 0..255: with depthLimit 3000, depth 3100 gives a level of 100 and depth 3400
        // a level of 255.
        int level = depth - this.engine.depthLimit;
        return level < 0 ? 0 : level > 255 ? 255 : level;
    }

    /** The vertices P, M and N that span the face's texture. */
    private int[] textureCorners(int face) {
        int slot = this.faceAnimSlot == null ? -1 : this.faceAnimSlot[face];
        if (slot == -1) {
            // Without an animation slot, the face's own corners span its texture.
            return new int[] {this.faceIndexA[face], this.faceIndexB[face], this.faceIndexC[face]};
        }

        return new int[] {this.animGroupA[slot], this.animGroupB[slot], this.animGroupC[slot]};
    }

    /**
     * A vertex's view x as the rasterizer projects it: taken back from its screen position and
     * depth, or the stored view x for a vertex behind the near plane.
     */
    private int viewX(int v) {
        int screenX = this.vertexScreenX[v];
        // -5000 marks a vertex behind the near plane, whose screen position carries no meaning.
        if (screenX == -5000) {
            return this.vertexViewX[v];
        }

        // Undoes screenX = centerX + viewX * viewScaleX / depth. With centerX 256, screenX 356,
        // depth 512 and scale 512, this gives 100; integer division truncates.
        return (screenX - this.sortCache.centerX) * this.vertexDepth[v] / this.engine.viewScaleX;
    }

    private int viewY(int v) {
        if (this.vertexScreenX[v] == -5000) {
            return this.vertexViewY[v];
        }

        return (this.vertexScreenY[v] - this.sortCache.centerY) * this.vertexDepth[v] / this.engine.viewScaleY;
    }

    /**
     * Draws a face that crosses the near plane. The triangle is cut at the plane in view space;
     * each cut corner is projected at the plane's depth and takes its colour part of the way
     * along the edge, and the remaining three or four corners are drawn as one or two triangles.
     * The thread's ten-entry scratch arrays hold the corners' x, y and colour.
     */
    private void drawNearClipped(int face) {
        Rasterizer rasterizer = this.rasterizer();
        int near = this.engine.nearPlane;
        // The drawing thread's scratch arrays; at most four corners are written into them.
        int[] cornerX = this.extraData;
        int[] cornerY = this.vertexTemp;
        int[] cornerColour = this.auxArray;
        int texture = this.faceTypeIds == null ? -1 : this.faceTypeIds[face];
        boolean flat = this.faceColorC[face] == -1;
        int[] vertices = {this.faceIndexA[face], this.faceIndexB[face], this.faceIndexC[face]};
        int[] colours = {this.faceColorA[face], flat ? this.faceColorA[face] : this.faceColorB[face], flat ? this.faceColorA[face] : this.faceColorC[face]};
        // Walks the edges A-B, B-C and C-A. It keeps each start corner that is in front of the
        // plane, and adds a corner wherever an edge crosses it.
        int count = 0;
        for (int i = 0; i < 3; i++) {
            int from = vertices[i];
            int to = vertices[(i + 1) % 3];
            int fromZ = this.vertexViewZ[from];
            int toZ = this.vertexViewZ[to];
            if (fromZ >= near) {
                cornerX[count] = this.vertexScreenX[from];
                cornerY[count] = this.vertexScreenY[from];
                cornerColour[count++] = colours[i];
            }

            // Exactly one end is in front, so toZ - fromZ is never 0 in here.
            if (fromZ >= near != toZ >= near) {
                // The fraction of the edge, in 16.16, at which it meets the near plane.
                int t = (int) (((long) (near - fromZ) << 16) / (toZ - fromZ));
                int x = this.vertexViewX[from] + (int) ((long) (this.vertexViewX[to] - this.vertexViewX[from]) * t >> 16);
                int y = this.vertexViewY[from] + (int) ((long) (this.vertexViewY[to] - this.vertexViewY[from]) * t >> 16);
                int colourFrom = colours[i] & 0xffff;
                int colourTo = colours[(i + 1) % 3] & 0xffff;
                // Cut corners lie on the plane, so they project with near as their depth.
                cornerX[count] = this.sortCache.centerX + x * this.engine.viewScaleX / near;
                cornerY[count] = this.sortCache.centerY + y * this.engine.viewScaleY / near;
                // Colours are blended as plain 16-bit numbers along the edge.
                cornerColour[count++] = colourFrom + (int) ((long) (colourTo - colourFrom) * t >> 16);
            }
        }

        // Fewer than three only when every corner is behind the plane; one corner in front gives
        // three, two give four.
        if (count < 3) {
            return;
        }

        // Cut corners are projected without a bounds test, so edges are always clipped.
        rasterizer.clipEdges = true;
        rasterizer.alpha = this.faceAlpha == null ? 0 : this.faceAlpha[face] & 255;
        int[] corners = texture == -1 ? null : this.textureCorners(face);
        // A fan from corner 0: three corners give one triangle, four give two.
        for (int k = 1; k + 1 < count; k++) {
            int y0 = cornerY[0];
            int y1 = cornerY[k];
            int y2 = cornerY[k + 1];
            int x0 = cornerX[0];
            int x1 = cornerX[k];
            int x2 = cornerX[k + 1];
            if (texture != -1) {
                int p = corners[0];
                int m = corners[1];
                int n = corners[2];
                // The texture is mapped from the view-space P, M and N, which the cut leaves
                // untouched.
                rasterizer.fillTextured(y0, y1, y2, x0, x1, x2, cornerColour[0], cornerColour[k], cornerColour[k + 1], this.vertexViewX[p], this.vertexViewX[m], this.vertexViewX[n], this.vertexViewY[p], this.vertexViewY[m], this.vertexViewY[n], this.vertexViewZ[p], this.vertexViewZ[m], this.vertexViewZ[n], texture);
            } else if (flat) {
                // A flat face has the same colour at every corner and cut point, so corner 0's
                // colour serves for all.
                rasterizer.fillFlat(y0, y1, y2, x0, x1, x2, rasterizer.palette()[cornerColour[0] & 0xffff]);
            } else {
                rasterizer.fillGouraudHsl(y0, y1, y2, x0, x1, x2, cornerColour[0], cornerColour[k], cornerColour[k + 1]);
            }
        }

        rasterizer.alpha = 0;
    }
}
