import java.awt.Canvas;

/**
 * The alternate software renderer that BaseRenderer.createRenderer builds: it draws like
 * CanvasRenderer, but its drawing slots are RoomViews, whose Rasterizer is their layout, and its
 * models are Pools.
 */
class ClientCounter extends SoftwareRenderer {
    static int count;
    static GraphicsContext font;
    static int retryTicks;
    static int[] settings;

    ClientCounter(Canvas canvas, Config config) {
        super(canvas, config);
    }

    /** Replaces the slots with slotTotal new ones, each bound to this renderer. */
    final void allocateSlots(int slotTotal) {
        // Any slots made before are dropped, along with their thread bindings.
        this.slotCount = slotTotal;
        this.slots = new RoomView[slotTotal];
        for (int index = 0; index < slotTotal; index++) {
            this.slots[index] = new RoomView(this);
        }
    }

    /** The slot bound to the task by startThread, or null. */
    final ServerAddress findSlot(Runnable task) {
        // The match is by identity, and the first match wins.
        for (int index = 0; index < this.slotCount; index++) {
            if (this.slots[index].pendingTask == task) {
                return this.slots[index];
            }
        }

        return null;
    }

    final void stopThread(int index) {
        // The index must be below slotCount.
        this.slots[index].setCallback((Runnable) null, 8190);
    }

    final ModelHandle createModel(Model2 model, int flags, int reserved, int brightness, int lightFalloff) {
        return new Pool(this, model, flags, brightness, lightFalloff, reserved);
    }

    /**
     * The scene is the software ground renderer; its draw entry points look up the thread's slot
     * as a RenderSlot.
     */
    final SceneBase createScene(int baseX, int baseY, int[][] tiles, int[][] flags, int depth, int cols, int rows) {
        return new SceneTileRenderer(this, cols, rows, baseX, baseY, tiles, flags, depth);
    }

    /** Draws the models as one batch, with the scene model's sprites and the first light. */
    final void renderScene(ModelHandle[] models, Model sceneModel, Camera camera, Light[] lights, int level) {
        // A non-null lights array must have at least one entry, since only lights[0] is used.
        this.batch(models).render(camera, lights == null ? null : lights[0], sceneModel, level);
    }

    final void renderEntities(ModelHandle[] models, Camera camera, Light[] lights, int level) {
        this.batch(models).render(camera, lights == null ? null : lights[0], null, level);
    }

    /** One Pool holding every given model; a null entry is skipped. */
    private Pool batch(ModelHandle[] models) {
        // Every entry must be a Pool made by createModel, or the cast throws ClassCastException.
        // Null entries stay null in the batch.
        Pool[] pools = new Pool[models.length];
        for (int index = 0; index < models.length; index++) {
            if (models[index] != null) {
                pools[index] = (Pool) models[index];
            }
        }

        return new Pool(this, pools);
    }

    /** Gives every slot's rasterizer the clip rectangle, its row offsets and the projection centre. */
    final void updateViewport() {
        // The view edges are kept relative to the origin. The rasterizer's centre is the origin
        // measured from the clip corner.
        this.viewLeft = this.clipLeft - this.originX;
        this.viewRight = this.clipRight - this.originX;
        this.viewTop = this.clipTop - this.originY;
        this.viewBottom = this.clipBottom - this.originY;
        for (int index = 0; index < this.slotCount; index++) {
            Rasterizer rasterizer = ((RoomView) this.slots[index]).layout;
            rasterizer.centerX = this.originX - this.clipLeft;
            rasterizer.centerY = this.originY - this.clipTop;
            rasterizer.clipWidth = this.clipRight - this.clipLeft;
            rasterizer.height = this.clipBottom - this.clipTop;
            // For example, a width of 800 with the clip at (10, 20) gives row 0 offset 16010 and
            // row 1 offset 16810. rowOffsets must hold at least height entries, and every slot
            // gets the same values.
            int offset = this.clipLeft + this.clipTop * this.width;
            for (int row = 0; row < rasterizer.height; row++) {
                rasterizer.rowOffsets[row] = offset;
                offset += this.width;
            }
        }
    }

    /** The calling thread's rasterizer; the thread must be bound with startThread. */
    private Rasterizer rasterizer() {
        // For a thread not bound with startThread, findSlot gives null and this throws
        // NullPointerException.
        return ((RoomView) this.findSlot(Thread.currentThread())).layout;
    }

    /**
     * A triangle shaded between three ARGB colours, in clip coordinates. Mode 0 draws opaque,
     * mode 1 takes the transparency from colour's alpha and mode 2 adds the colour at half
     * weight; any other mode throws.
     */
    final void drawTexturedQuad(int x0, int y0, int x1, int y1, int x2, int y2, int colour, int u, int v, int mode) {
        Rasterizer rasterizer = this.rasterizer();
        int alpha = colour >>> 24;
        // A mode 1 colour with alpha 255 is drawn as opaque, the same as mode 0.
        if (mode == 0 || mode == 1 && alpha == 255) {
            rasterizer.alpha = 0;
            rasterizer.fixedAlpha = false;
        } else if (mode == 1) {
            // The rasterizer's alpha is a transparency. For example, a colour alpha of 64 gives
            // 191.
            rasterizer.alpha = 255 - alpha;
            rasterizer.fixedAlpha = false;
        } else if (mode == 2) {
            rasterizer.alpha = 128;
            rasterizer.fixedAlpha = true;
        } else {
            throw new IllegalArgumentException();
        }

        rasterizer.defaultState = false;
        rasterizer.clipEdges = true;
        rasterizer.fillGouraud(y0, y1, y2, x0, x1, x2, colour, u, v);
        // The state is put back to its defaults so the next draw on this slot starts clean.
        rasterizer.alpha = 0;
        rasterizer.fixedAlpha = false;
        rasterizer.defaultState = true;
    }

    /**
     * A line from (x0, y0) to (x1, y1) that is scale pixels thick, drawn as two triangles. Mode 0
     * draws opaque and mode 1 takes the transparency from colour's alpha; any other mode throws.
     */
    final void drawTriangle(int x0, int y0, int x1, int y1, int colour, int scale, int mode) {
        Rasterizer rasterizer = this.rasterizer();
        int dx = x1 - x0;
        int dy = y1 - y0;
        // The length is the larger of the two axis distances. For example, dx 10 and dy 5 give
        // length 10, stepX 65536 and stepY 32768.
        int length = Math.max(Math.abs(dx), Math.abs(dy));
        if (length == 0) {
            return;
        }

        // 16.16 steps along the line; the end is one step past (x1, y1).
        int stepX = (dx << 16) / length;
        // The << 16 needs each difference to stay below 32768 in size to fit in an int.
        int stepY = (dy << 16) / length;
        int endX = dx + (stepX >> 16);
        int endY = dy + (stepY >> 16);
        // Negating one step turns it a quarter turn, giving the direction across the line. The
        // choice of which one is negated only decides the side.
        if (stepY > stepX) {
            stepY = -stepY;
        } else {
            stepX = -stepX;
        }

        // Half the thickness across the line on each side.
        int acrossX = stepY * scale >> 17;
        // The shift binds looser than +, so the 1 is added before shifting.
        int acrossX2 = 1 + scale * stepY >> 17;
        int acrossY = stepX * scale >> 17;
        int acrossY2 = scale * stepX + 1 >> 17;
        // Converts to the rasterizer's own coordinates.
        x0 -= rasterizer.getOffsetX();
        y0 -= rasterizer.getOffsetY();
        int ax = acrossX + x0;
        int bx = x0 - acrossX2;
        int cx = x0 + endX - acrossX2;
        int dxx = x0 + endX + acrossX;
        int ay = acrossY + y0;
        int by = y0 - acrossY2;
        int cy = y0 + endY - acrossY2;
        int dyy = acrossY + y0 + endY;
        // The mode is checked before the rasterizer state is touched, so a bad mode throws and
        // leaves that state as it was.
        if (mode == 0) {
            rasterizer.alpha = 0;
        } else if (mode == 1) {
            rasterizer.alpha = 255 - (colour >>> 24);
        } else {
            throw new IllegalArgumentException();
        }

        // Edge clipping is turned on only when a vertex x lies outside 0 to clipWidth; y is not
        // checked here. The quad is split into triangles a-b-c and a-c-d.
        rasterizer.clipEdges = ax < 0 || ax > rasterizer.clipWidth || bx < 0 || bx > rasterizer.clipWidth || cx < 0 || cx > rasterizer.clipWidth;
        rasterizer.fillFlat(ay, by, cy, ax, bx, cx, colour);
        rasterizer.clipEdges = ax < 0 || ax > rasterizer.clipWidth || cx < 0 || cx > rasterizer.clipWidth || dxx < 0 || dxx > rasterizer.clipWidth;
        rasterizer.fillFlat(ay, cy, dyy, ax, cx, dxx, colour);
        rasterizer.alpha = 0;
    }

    /**
     * Replaces the cached surface of a canvas attached before; the buffer follows it when it is
     * the current canvas and no render target is set.
     */
    final void bindCanvas(Canvas canvas) {
        // Entries are keyed by hashCode, so two canvases with the same hash share one entry. A
        // canvas never attached is ignored.
        CanvasHandler handle = (CanvasHandler) this.entryCache.get(0, canvas.hashCode());
        if (handle == null) {
            return;
        }

        // The old surface is disposed before its replacement is stored.
        handle.dispose(0);
        CanvasHandler canvasHandler = CanvasHandlers.create(canvas, (byte) 7);
        this.entryCache.put(canvasHandler, canvas.hashCode(), -128);
        if (canvas == this.canvas) {
            this.canvasHandler = canvasHandler;
        }

        if (canvas == this.canvas && this.overlayAttachment == null) {
            this.width = canvasHandler.width;
            this.height = canvasHandler.height;
            this.pixels = canvasHandler.pixels;
            this.resetClip();
        }
    }

    /**
     * Makes an attached canvas current, taking its surface's size and pixels unless a render
     * target is set. A null canvas leaves no canvas current and, without a render target, a 1 by
     * 1 buffer with no pixels; a canvas never attached changes nothing.
     */
    final void detachCanvas(Canvas canvas) {
        if (canvas != null) {
            CanvasHandler canvasHandler = (CanvasHandler) this.entryCache.get(0, canvas.hashCode());
            if (canvasHandler == null) {
                return;
            }

            this.canvasHandler = canvasHandler;
            this.canvas = canvas;
            if (this.overlayAttachment == null) {
                this.width = canvasHandler.width;
                this.height = canvasHandler.height;
                this.pixels = canvasHandler.pixels;
                this.resetClip();
            }

            return;
        }

        // A null canvas always clears the current canvas, even when a render target keeps the
        // buffer.
        this.canvasHandler = null;
        this.canvas = null;
        if (this.overlayAttachment == null) {
            this.width = 1;
            this.height = 1;
            this.pixels = null;
            this.resetClip();
        }
    }

    final boolean isAvailable() {
        // Always false.
        return false;
    }

    static void clearCaches(int arg0) {
        // No caller shows more.
    }

    static boolean isAllowed(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    static boolean isEnabled(byte arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static TextureDef lookupTexture(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
