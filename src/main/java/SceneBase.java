/*
 * Declares abstract tile, visibility and batch-drawing operations for subclasses over a grid of
 * the given width and height; the constructor only records the size and reduces scaleValue to a
 * power of two. Its static helpers act on shared global state. drawQueuedEntries walks the pending
 * draw queue, first onto a lazily built offscreen toolkit when offscreenFlag is set and then onto
 * the given toolkit. loadCaches registers archive statuses with the load tracker, releaseBuffers
 * drops the buffer pool, and resetState resets connection, reply and retry fields. Three static
 * counters tally calls to three of these helpers.
 */
import java.awt.Canvas;

abstract class SceneBase {
    /**
     * Counts loadCaches calls.
     */
    static int initCount;
    /**
     * Counts drawQueuedEntries calls, including its own recursive second pass.
     */
    static int renderCount;
    /**
     * Counts only resetState calls that get past its division.
     */
    static int tickCount;
    int height;
    /**
     * Power of two reached by halving the constructor's scaleValue; always equal to 1 <<
     * shiftCount.
     */
    int scale;
    int width;
    /**
     * Number of halvings the constructor performed.
     */
    int shiftCount;

    static final void drawQueuedEntries(Toolkit renderContext, boolean reentry) {
        // Read once per call; it decides whether each queue loop below starts by drawing or by
        // checking for the end.
        boolean flag = client.reentryGuard;
        try {
            renderCount++;
            // An empty queue returns at once, before any offscreen setup and before the reentry
            // call.
            if (DrawQueues.pending.size(false) == 0) {
                return;
            }
            l1:
            {
                if (DisplayOptions.offscreenFlag != 0) {
                    // Built lazily on the first such call, on a 36 by 32 Canvas with its own font
                    // loaded from FontConfig.fontId, and kept in OverlayState for later calls.
                    if (OverlayState.imageSource == null) {
                        Canvas canvas = new Canvas();
                        canvas.setSize(36, 32);
                        OverlayState.imageSource = Toolkit.create(0, canvas, -14968, 0, Toolkits.archive, RenderOptions.settings);
                        OverlayFonts.offscreenFont = OverlayState.imageSource.loadFont(FontMetricsLoader.load(-32635,
                                FontConfig.fontId, 0, FontData.archive), GlyphLoader.load(ResourceGlobals.archive, FontConfig.fontId, 0), true);
                    }

                    QueuedDraw entry = (QueuedDraw) DrawQueues.pending.first((byte) -95);
                    int phase;
                    // When the guard is true, the loop starts in the draw phase, so the first
                    // entry is drawn before any null check; otherwise each round checks for the
                    // end first.
                    if (flag)
                        phase = 0;
                    else phase = 1;
                    while (true) {
                        if (phase != 0) {
                            if (entry == null)
                                break;
                            phase = 0;
                        } else {
                            // The marker sprite is passed only for marked entries, and each entry
                            // is unlinked after it is drawn before the walk moves on with
                            // pending.next.
                            Hud.painter.draw(OverlayState.imageSource, !entry.marked ? null : ResourceGlobals.settings.markerSprite, entry.content,
                                    entry.left, entry.top, entry.width, renderContext, entry.style, -19792, false,
                                    OverlayFonts.offscreenFont, false);
                            entry.unlink(0);
                            entry = (QueuedDraw) DrawQueues.pending.next((byte) -95);
                            phase = 1;
                        }
                    }
                }

                // The main pass walks the queue again from its head, drawing onto the given
                // toolkit with DefaultFonts.main.
                QueuedDraw entry = (QueuedDraw) DrawQueues.pending.first((byte) -74);
                int phase;
                if (flag)
                    phase = 0;
                else phase = 1;
                while (true) {
                    if (phase != 0) {
                        if (entry == null) {
                            // OverlayHooks.finish runs only when this loop reaches its end through
                            // the null check.
                            OverlayHooks.finish(-101);
                            break;
                        }
                        phase = 0;
                    } else {
                        Hud.painter.draw(renderContext, !entry.marked ? null : ResourceGlobals.settings.markerSprite,
                                entry.content, entry.left, entry.top, entry.width, renderContext, entry.style, -19792,
                                false, DefaultFonts.main, false);
                        entry.unlink(0);
                        entry = (QueuedDraw) DrawQueues.pending.next((byte) 52);
                        phase = 1;
                    }
                }
            }
            // A call with reentry false repeats the whole method once with a null toolkit and
            // reentry true, which cannot recurse again. That second pass returns early if the
            // queue is empty by then.
            if (reentry) return;
            drawQueuedEntries(null, true);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("sa.R(").append(renderContext != null ? "{...}" : "null").append(',').append(reentry).append(')').toString());
        }
    }

    abstract void addModel(Config2 config, int[] values);

    abstract ModelRequest getTile(int x, int y, ModelRequest request);

    abstract void setTile(int x, int y, int level);

    abstract void flush();

    abstract void markVisible(int x, int y, int radius, boolean[][] visible, boolean flag);

    abstract void markArea(int x, int y, int fromX, int fromY, int toX, int toY, int step, boolean[][] visible);

    abstract void setLevel(int level, int mode);

    abstract void placeTile(ModelRequest request, int x, int y, int level, int rotation, boolean flag);

    /**
     * Registers the status of 32 archives with OverlayState.loadTracker in a fixed order.
     */
    static final void loadCaches(boolean z) {
        try {
            initCount++;

            OverlayState.loadTracker.register(91, Animations.archive.status(115));
            OverlayState.loadTracker.register(-100, Skeletons.archive.status(-127));
            OverlayState.loadTracker.register(-21, ConfigTables.archive.status(-126));
            OverlayState.loadTracker.register(86, Interfaces.archive.status(31));
            OverlayState.loadTracker.register(102, SoundEffects.archive.status(-127));
            OverlayState.loadTracker.register(88, MapData.archive.status(-127));
            OverlayState.loadTracker.register(103, MusicTracks.archive.status(-126));
            OverlayState.loadTracker.register(116, DefaultBuffer.archive.status(58));
            OverlayState.loadTracker.register(-75, ResourceGlobals.archive.status(-14));
            OverlayState.loadTracker.register(122, TextureSet.archive.status(61));
            OverlayState.loadTracker.register(-24, BinaryData.archive.status(91));
            OverlayState.loadTracker.register(-78, Jingles.archive.status(3));
            OverlayState.loadTracker.register(-54, Scripts.archive.status(-128));
            OverlayState.loadTracker.register(111, FontData.archive.status(-127));
            OverlayState.loadTracker.register(-83, VorbisData.archive.status(100));
            OverlayState.loadTracker.register(-53, Instruments.archive.status(-128));
            OverlayState.loadTracker.register(-118, SceneryConfigs.archive.status(30));
            OverlayState.loadTracker.register(-105, EnumConfigs.archive.status(-126));
            OverlayState.loadTracker.register(-102, NpcConfigs.archive.status(-127));
            OverlayState.loadTracker.register(79, ItemConfigs.archive.status(-127));
            OverlayState.loadTracker.register(-98, SequenceConfigs.archive.status(-126));
            OverlayState.loadTracker.register(118, SpotConfigs.archive.status(-126));
            OverlayState.loadTracker.register(-51, VarConfigs.archive.status(73));
            OverlayState.loadTracker.register(97, WorldMapData.archive.status(-128));
            OverlayState.loadTracker.register(-105, QuickChat.archive.status(90));
            OverlayState.loadTracker.register(109, QuickChatMenus.archive.status(-127));
            OverlayState.loadTracker.register(-90, Materials.archive.status(117));
            OverlayState.loadTracker.register(-48, StageValues.archive.status(-126));
            OverlayState.loadTracker.register(109, db.archive.status(9));
            OverlayState.loadTracker.register(127, ParticleData.archive.status(-126));
            // A false z releases the buffer pool partway through, after ParticleData is registered
            // and before Billboards and Toolkits are.
            if (!z) releaseBuffers(false);
            OverlayState.loadTracker.register(99, Billboards.archive.status(-127));
            OverlayState.loadTracker.register(-120, Toolkits.archive.status(-128));
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("sa.S(").append(z).append(')').toString());
        }
    }

    abstract int indexOfX(int x, int y);

    abstract int indexOfY(int x, int y);

    abstract boolean canPlace(ModelRequest request, int x, int y, int level, int rotation, boolean flag);

    abstract void applyTile(ModelRequest request, int x, int y, int level, int rotation, boolean flag);

    SceneBase(int width, int height, int scaleValue) {
        boolean flag = client.reentryGuard;
        try {
            this.height = height;
            this.width = width;
            // scale becomes the largest power of two not above scaleValue
            int flagLoop;
            if (flag)
                flagLoop = 0;
            else flagLoop = 1;
            // scaleValue 12 halves to 6, 3 and 1, which leaves shiftCount 3 and scale 8. A value
            // of 1 or less gives scale 1, unless client.reentryGuard is true. In that case the
            // loop halves once before its first check, so 1, 0 or a negative value gives 2.
            while (true) {
                if (flagLoop != 0) {
                    if (~scaleValue >= -2) {
                        this.scale = 1 << shiftCount;
                        return;
                    }
                    flagLoop = 0;
                } else {
                    scaleValue >>= 1;
                    shiftCount++;
                    flagLoop = 1;
                }
            }
        } catch (RuntimeException e) {
            // The message shows scaleValue after any halving, not the value that was passed in.
            throw ErrorWrapper.wrapException(e, new StringBuffer("sa.<init>(").append(width).append(',').append(height).append(',').append(scaleValue).append(')').toString());
        }
    }

    abstract void drawBatch(int x, int y, int[] xs, int[] ys, int[] zs, int[] colours, int[] alphas, int[] textures,
                            int[] normals, int[] sizes, int start, int count, int step, boolean flag);

    abstract void drawBatchAt(int x, int y, int[] xs, int[] ys, int[] zs, int[] firstColours, int[] secondColours, int[] thirdColours,
                              int[] firstTextures, int[] secondTextures, int[] thirdTextures, int[] ns, int[] ws, int level, int rotation, int flags, boolean flag);

    public static void releaseBuffers(boolean reentry) {
        try {
            // A true reentry draws any queued entries with a null toolkit before the pool is
            // dropped; false only nulls bufferPool.
            if (reentry) drawQueuedEntries(null, true);
            bufferPool = null;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("sa.T(").append(reentry).append(')').toString());
        }
    }

    /**
     * Shared pool that releaseBuffers sets to null, either directly or partway through
     * loadCaches(false).
     */
    static BufferPool bufferPool = new BufferPool(14, 4);

    static final void resetState(byte mode, int level) {
        try {
            // step is set before the division, so it changes even when mode makes the call throw.
            ConnectionState.step = 3;
            // (-71 - mode) / 49 is zero for mode from -119 to -23, and those values throw
            // ArithmeticException into the wrapping catch. A mode of -120 or less, or of -22 or
            // more, goes on to reset the remaining fields.
            int quotient = 95 / ((-71 - mode) / 49);
            ReplyState.lastCode = -1;
            RetryState.delay = 100;
            tickCount++;
            WorldState.selected = level;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("sa.P(").append(mode).append(',').append(level).append(')').toString());
        }
    }


    /**
     * Returns 0 for any arguments unless a subclass overrides it.
     */
    int heightAt(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    /**
     * Returns 0 for any arguments unless a subclass overrides it.
     */
    int sample(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
    static void a(Toolkit arg0, boolean arg1) {
        // No caller shows more.
    }
}
