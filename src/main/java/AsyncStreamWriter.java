/*
 * Buffers bytes in a ring and drains them to an OutputStream on a daemon thread: write() copies
 * data in at readPos and notifies, run() waits for queued bytes, sends them outside the lock and
 * advances writePos, and stop() sets error and wakes the thread so it exits. The indices, error
 * and the wait/notify handshake all share this object's monitor. Alongside sit unrelated statics:
 * a per-frame tile visibility and render pass, a quicksort of parallel key/object arrays, and call
 * counters.
 */
import java.io.IOException;
import java.io.OutputStream;

final class AsyncStreamWriter implements Runnable {

    /**
     * Returns false only when both Game2.check and ColorBlender.canRender reject (i, j). A tag
     * other than -1 first makes one nested call with tag -1, so validateCount rises by two.
     */
    static final boolean isValid(int i, int j, int tag) {
        try {
            if(tag != -1)
                isValid(-52, 61, -1);
            validateCount++;
            if(!Game2.check(i, j, false) && !ColorBlender.canRender(-106, i, j))
                return false;
            return true;
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vp.A(" + i + ',' + j + ',' + tag + ')');
        }
    }

    /**
     * Marks the stream failed with a placeholder IOException unless an error is already stored,
     * and notifyAll wakes run() so it returns; queued bytes are not sent and later write() calls
     * throw. Only salt -15 also joins the writer thread; an interrupt during the join is ignored.
     */
    final void stop(byte salt) {
        try {
            synchronized(this) {
                if(error == null)
                    error = new IOException("");
                this.notifyAll();
            }
            flushCount++;
            try {
                if(salt == -15)
                    writerThread.join();
            } catch(InterruptedException interruptedexception) { /* empty */ }
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vp.B(" + salt + ')');
        }
    }

    /**
     * Replaces the destination with a new Renderer; any argument other than 1 also runs
     * isValid(-49, 52, -76).
     */
    final void init(int i) {
        try {
            output = new Renderer();
            initCount++;
            if(i == 1)
                return;
            isValid(-49, 52, -76);
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vp.G(" + i + ')');
        }
    }

    /**
     * Publishes context, cycle, camera and focus into statics, derives the tile window around the
     * focus, marks visible tiles, recycles cached results, picks a drawer by level and runs the
     * scene passes.
     */
    static final void drawScene
            (Toolkit context, int timer, int level, Camera camera, int worldX, int worldY, int worldZ, byte[][][] tiles, int[] buffer
                    , int[] spriteIds, int[] tmpInt, int[] tmpInt1000, int[] tmpInt2, int tmpInt1000_field, byte numX, int numY
                    , int tmpInt1000_field1, boolean bool) {
        DisplayState.renderContext = context;
        FrameState.cycle = timer;
        PingThread.pendingRequest = camera;
        ObjectDrawer.active = DisplayState.renderContext.getTimer() > 0;
        CanvasLayout.lastWidth = worldX >> ShiftConstants.shift;
        CenterOffsets.centerZ = worldZ >> ShiftConstants.shift;
        ViewState.focusX = worldX;
        TerrainRenderer2.pendingFlag = worldZ;
        SceneSettings.focusY = worldY;
        // Window start is the focus tile minus radius, clamped at 0 with the cut-off kept in
        // clipX; z is handled the same way below. Example, radius 25: focus tile 10 gives -15, so
        // clipX is 15 and edgeX 0.
        TileMarker.edgeX = CanvasLayout.lastWidth - ObjectCache.radius;
        if(TileMarker.edgeX < 0) {
            ClipState.clipX = -TileMarker.edgeX;
            TileMarker.edgeX = 0;
        } else
            ClipState.clipX = 0;
        SceneBuilder.flushCount = CenterOffsets.centerZ - ObjectCache.radius;
        if(SceneBuilder.flushCount < 0) {
            IndexEntry.offset = -SceneBuilder.flushCount;
            SceneBuilder.flushCount = 0;
        } else
            IndexEntry.offset = 0;
        LocDefinition2.spareCounterW = CanvasLayout.lastWidth + ObjectCache.radius;
        if(LocDefinition2.spareCounterW > ModelLoader2.sceneWidth)
            LocDefinition2.spareCounterW = ModelLoader2.sceneWidth;
        MapLimits.endX = CenterOffsets.centerZ + ObjectCache.radius;
        if(MapLimits.endX > MapSize.depth)
            MapLimits.endX = MapSize.depth;
        // The corner grid is 2*radius+2 wide, index x meaning tile focus - radius + x; corners
        // outside the scene are false without a test.
        for(int x = 0; x < ObjectCache.radius + ObjectCache.radius + 2; x++) {
            for(int z = 0; z < ObjectCache.radius + ObjectCache.radius + 2; z++) {
                int tileX = CanvasLayout.lastWidth - ObjectCache.radius + x;
                int tileZ = CenterOffsets.centerZ - ObjectCache.radius + z;
                if(tileX >= 0 && tileZ >= 0 && tileX < ModelLoader2.sceneWidth && tileZ < MapSize.depth) {
                    int x1 = tileX << ShiftConstants.shift;
                    int z1 = tileZ << ShiftConstants.shift;
                    // The shift binds looser than the minus, so with a shift of 9 the margin
                    // is 1000 << 2 = 4000.
                    int y1 = Constants.scenes[Constants.scenes.length - 1].indexOfX(tileX, tileZ) - (1000 << ShiftConstants.shift - 7);
                    int y2;
                    // isLineVisible tests the vertical segment from y1 to y2 at the corner's world
                    // x and z, taking the top from spriteCache[0] when it exists.
                    if(client.spriteCache != null)
                        y2 = client.spriteCache[0].indexOfX(tileX, tileZ) + StaticCaches.cacheSize;
                    else
                        y2 = Constants.scenes[0].indexOfX(tileX, tileZ) + StaticCaches.cacheSize;
                    VisibleFlags.flags[x][z] = DisplayState.renderContext.isLineVisible(x1, y1, z1, x1, y2, z1);
                } else
                    VisibleFlags.flags[x][z] = false;
            }
        }
        // A tile is visible when any of its four corners is; tile (3, 4) reads flags (3,4), (4,4),
        // (3,5) and (4,5), hence the wider flag grid.
        for(int x = 0; x < ObjectCache.radius + ObjectCache.radius + 1; x++) {
            for(int z = 0; z < ObjectCache.radius + ObjectCache.radius + 1; z++)
                PaletteData.visible[x][z] = VisibleFlags.flags[x][z] || VisibleFlags.flags[x + 1][z] || VisibleFlags.flags[x][z + 1] || VisibleFlags.flags[x + 1][z
                        + 1];
        }
        GlBase.buffer = buffer;
        SceneObjects.spriteIds = spriteIds;
        EntryCache.buffer = tmpInt;
        CacheManager2.scratch = tmpInt1000;
        SceneTileRenderer.sharedBuffer = tmpInt2;
        Feature.cullObjects();
        Resources.loadFrame(DisplayState.renderContext, (byte) 127);
        RenderResult result = (RenderResult) ActionDispatcher.cacheSlot.first(16);
        while(result != null) {
            result.release(90);
            Renderer.recycle(result, 87);
            result = (RenderResult) ActionDispatcher.cacheSlot.next(16);
        }
        if(ObjectDrawer.active) {
            for(int i = 0; i < ClientKey.count; i++)
                BufferStream.streams[i].update(bool, timer, (byte) -107);
        }
        // Levels above 1 need an EventQueue drawer, others a ModelCache; the drawer is replaced
        // only when null or the other type, so a matching one is reused.
        if(level > 1) {
            DisplayState.renderContext.setAmbient(0);
            if(LineDrawer.current == null || LineDrawer.current instanceof ModelCache)
                LineDrawer.current = new EventQueue();
        } else if(LineDrawer.current == null || LineDrawer.current instanceof EventQueue)
            LineDrawer.current = new ModelCache();
        LineDrawer.current.begin(level, (byte) -125);
        LineDrawer.current.flush(-91);
        // While TextEntry.loading is set, an extra pass without tile data runs between sections 22
        // and 23 in the alternate mode, switched off before the main pass.
        if(TextEntry.loading != null) {
            ModelLoader3.selectMode(true);
            LineDrawer.current.section(22, 0);
            SceneRenderer.renderScene(level, null, 0, (byte) 0, numY, tmpInt1000_field1);
            LineDrawer.current.flush(-112);
            LineDrawer.current.section(23, 0);
            ModelLoader3.selectMode(false);
        }
        SceneRenderer.renderScene(level, tiles, tmpInt1000_field, numX, numY, tmpInt1000_field1);
        LineDrawer.current.flush(-128);
        LineDrawer.current.section(126);
        LineDrawer.current.flush(-85);
        if(level > 1)
            DisplayState.renderContext.setMode(0);
        DisplayState.renderContext.setConfigs(0, null);
    }

    /**
     * Quicksorts keys ascending over lo..hi inclusive, moving each object with its key; the middle
     * element is the pivot, parked at hi during a Lomuto partition with l as the boundary.
     */
    static final void sortPairs(Object[] objects, int[] keys, int lo, int hi, byte tag) {
        boolean guard = client.reentryGuard;
        try {
            if(hi > lo) {
                int mid = (lo + hi) / 2;
                int l = lo;
                int pivot = keys[mid];
                keys[mid] = keys[hi];
                keys[hi] = pivot;
                Object temp = objects[mid];
                objects[mid] = objects[hi];
                objects[hi] = temp;
                // An element goes left when keys[i] < pivot + (mask & i), so on odd i keys equal
                // to the pivot also go left, spreading equal runs over both sides; mask is 0 for
                // an Integer.MAX_VALUE pivot so pivot + 1 cannot overflow.
                int mask = pivot != Integer.MAX_VALUE ? 1 : 0;
                int i = lo;
                int phase = guard ? 0 : 1;
                for(; ;) {
                    if(phase != 0) {
                        if(i >= hi)
                            break;
                        phase = 0;
                        continue;
                    }
                    if(pivot + (mask & i) > keys[i]) {
                        int swap = keys[i];
                        keys[i] = keys[l];
                        keys[l] = swap;
                        Object swapTemp = objects[i];
                        objects[i] = objects[l];
                        objects[l++] = swapTemp;
                    }
                    i++;
                    phase = 1;
                }
                // Puts the pivot and its object, still in temp, at l. Example: keys {5, 1, 3}
                // pivot on 1, nothing moves left, l stays 0 and the swaps give {1, 3, 5}.
                keys[hi] = keys[l];
                keys[l] = pivot;
                objects[hi] = objects[l];
                objects[l] = temp;
                sortPairs(objects, keys, lo, -1 + l, (byte) 67);
                sortPairs(objects, keys, l + 1, hi, (byte) 67);
            }
            // Recursive calls pass tag 67, so only an outer call with another tag clears
            // pendingItems.
            sortCount++;
            if(tag != 67)
                pendingItems = null;
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException
                    (runtimeexception, "vp.D(" + (objects != null ? "{...}" : "null") + ',' + (keys != null ? "{...}" : "null") + ',' + lo + ',' + hi + ',' + tag + ')');
        }
    }

    /**
     * A false argument repeats the clear once through a call with true.
     */
    public static void clearStatics(boolean flag) {
        try {
            pendingItems = null;
            lruCache = null;
            if(!flag)
                clearStatics(true);
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vp.C(" + flag + ')');
        }
    }

    /**
     * Does not wait for space: a write larger than the free space throws IOException, and a stored
     * error is rethrown as a new IOException.
     */
    final void write(int length, int offset, byte[] data, int tag) throws IOException {
        boolean guard = client.reentryGuard;
        try {
            writeCount++;
            if(length < 0 || offset < 0 || length + offset > data.length)
                throw new IndexOutOfBoundsException();
            synchronized(this) {
                if(error != null)
                    throw new IOException(error.toString());
                // One slot stays empty so equal indices mean empty, hence the -1. Example:
                // bufferSize 5, readPos 3, writePos 1 leaves 5 - 3 + 1 - 1 = 2 free bytes.
                int avail;
                if(readPos >= writePos) {
                    avail = bufferSize - readPos + writePos - 1;
                    if(guard)
                        avail = writePos - readPos - 1;
                } else
                    avail = writePos - readPos - 1;
                if(length > avail)
                    throw new IOException("");
                int len1;
                // Data running past the end is split, len1 bytes at the tail and the rest from 0;
                // bufferSize 5, readPos 4, length 2 puts one byte at 4, one at 0, and readPos
                // becomes 1.
                if(readPos + length <= bufferSize) {
                    ArrayUtil.copy(data, offset, buffer, readPos, length);
                    if(guard) {
                        len1 = bufferSize - readPos;
                        ArrayUtil.copy(data, offset, buffer, readPos, len1);
                        ArrayUtil.copy(data, offset + len1, buffer, 0, length - len1);
                    }
                } else {
                    len1 = bufferSize - readPos;
                    ArrayUtil.copy(data, offset, buffer, readPos, len1);
                    ArrayUtil.copy(data, offset + len1, buffer, 0, length - len1);
                }
                readPos = (readPos + length) % bufferSize;
                this.notifyAll();
                // Any tag other than -12393 clears the stored error after queueing.
                if(tag != -12393)
                    error = null;
            }
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException
                    (runtimeexception, "vp.E(" + length + ',' + offset + ',' + (data != null ? "{...}" : "null") + ',' + tag + ')');
        }
    }

    public final void run() {
        boolean guard = client.reentryGuard;
        try {
            runCount++;
            for(; ;) {
                int avail;
                synchronized(this) {
                    for(; ;) {
                        if(error != null)
                            return;
                        // Queued count is readPos - writePos, or bufferSize - writePos + readPos
                        // once wrapped; wait() sits in the loop, so every wake-up rechecks error
                        // and the count.
                        if(writePos <= readPos) {
                            avail = readPos - writePos;
                            if(guard)
                                avail = bufferSize - writePos + readPos;
                        } else
                            avail = bufferSize - writePos + readPos;
                        if(avail > 0)
                            break;
                        try {
                            this.wait();
                        } catch(InterruptedException interruptedexception) {
                            if(guard)
                                break;
                        }
                    }
                }
                int len1;
                try {
                    // Output runs outside the lock so write() callers are not held during slow
                    // I/O; a wrapped run goes out as tail then head.
                    if(bufferSize >= writePos + avail) {
                        output.write(buffer, writePos, avail);
                        if(guard) {
                            len1 = bufferSize + -writePos;
                            output.write(buffer, writePos, len1);
                            output.write(buffer, 0, -len1 + avail);
                        }
                    } else {
                        len1 = bufferSize + -writePos;
                        output.write(buffer, writePos, len1);
                        output.write(buffer, 0, -len1 + avail);
                    }
                } catch(IOException ioexception) {
                    // A failed output write is stored as error, making later write() calls throw,
                    // and the thread ends.
                    synchronized(this) {
                        error = ioexception;
                    }
                    return;
                }
                synchronized(this) {
                    // writePos advances only after output returns, so write() cannot overwrite
                    // bytes still being sent.
                    writePos = (writePos + avail) % bufferSize;
                }
            }
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vp.run(" + ')');
        }
    }

    private byte[] buffer;
    /**
     * Non-null once stop() ran or output failed; read and set under this monitor.
     */
    private IOException error;
    private Thread writerThread;
    private int writePos = 0;
    private OutputStream output;
    /**
     * Requested size plus the always-empty slot.
     */
    private int bufferSize;
    private int readPos = 0;

    /**
     * Call counters for stop, init, write, run, sortPairs and isValid, in that order.
     */
    static int flushCount;
    static int initCount;
    static int writeCount;
    static int runCount;
    static int sortCount;
    static int validateCount;
    static Attachment[] pendingItems;
    static BoundedCache lruCache  = new BoundedCache(72, 0);
    static int pendingCount;

    /**
     * Fields are set before start(), so the writer thread sees them; as a daemon it does not keep
     * the JVM alive.
     */
    AsyncStreamWriter(OutputStream stream, int size) {
        try {
            this.bufferSize = 1 + size;
            output = stream;
            this.buffer = new byte[bufferSize];
            this.writerThread = new Thread(this);
            this.writerThread.setDaemon(true);
            this.writerThread.start();
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vp.<init>(" + (stream != null ? "{...}" : "null") + ',' + size + ')');
        }
    }
    static int cameraPitch;

}
