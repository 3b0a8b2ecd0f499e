/**
 * Holds static state used by four routines. toString always throws a wrapped
 * IllegalStateException. resetState drops the cache and buffer built in the static block.
 * clampScroll keeps InputRules.lastSerial and MapData.spareCount within the map size. getModels
 * gathers fifteen shared ObjectCache references into a new array.
 */
final class RecordSet {
    static int toStringCalls;

    public final String toString() {
        try {
            ++RecordSet.toStringCalls;
            throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "vaa.toString(" + ')');
        }
    }

    static TaskQueue cache;
    static int modelCalls;

    public static void resetState(int i) {
        try {
            // A nonzero i also sets flagValue to -125. buffer and cache are set to null in both
            // cases.
            if (i != 0) {
                RecordSet.flagValue = -125;
            }
            RecordSet.buffer = null;
            RecordSet.cache = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "vaa.B(" + i + ')');
        }
    }

    static final void clampScroll(byte mode) {
        try {
            // Each correction below also sets LineBuffer.lastLine and TileRenderer.lastIndex to
            // -1.
            if (InputRules.lastSerial < 0) {
                LineBuffer.lastLine = -1;
                InputRules.lastSerial = 0;
                TileRenderer.lastIndex = -1;
            }
            ++RecordSet.clampCalls;
            // ~a > ~b means a < b, so a lastSerial above sizeX is pulled down to it; for example,
            // 90 with sizeX 64 becomes 64.
            if (~MapRenderer.sizeX > ~InputRules.lastSerial) {
                InputRules.lastSerial = MapRenderer.sizeX;
                TileRenderer.lastIndex = -1;
                LineBuffer.lastLine = -1;
            }
            if (MapData.spareCount < 0) {
                LineBuffer.lastLine = -1;
                MapData.spareCount = 0;
                TileRenderer.lastIndex = -1;
            }
            // The upper bound on spareCount applies only for a mode of -61 or lower.
            if (mode >= -60) {
                return;
            }
            if (MapData.spareCount <= MapRenderer.sizeY) {
                return;
            }
            MapData.spareCount = MapRenderer.sizeY;
            LineBuffer.lastLine = -1;
            TileRenderer.lastIndex = -1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "vaa.C(" + mode + ')');
        }
    }

    static final ObjectCache[] getModels(int i) {
        try {
            // Only -1 yields the array. A new array is built on each call, so changing one
            // caller's copy does not affect another's.
            if (i != -1) {
                return null;
            }
            ++RecordSet.modelCalls;
            return new ObjectCache[] { SpriteFrame.cache,
                    DefinitionTable.definitions, BaseDefinition.table,
                    ObjectTable.objects,
                    ErrorWrapper.smallCache, FrameTable.entries,
                    TileRenderer.objectCache,
                    TextureFormat.formats,
                    PaletteTable.palettes,
                    EntryCache.entries,
                    client.modelCache, UnderlayLoader.loaders,
                    ErrorWrapper.largeCache, ProcCache.cache,
                    SceneBase.bufferPool };
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "vaa.A(" + i + ')');
        }
    }

    public RecordSet() {}

    static {
        RecordSet.cache = new TaskQueue();
        RecordSet.buffer = new Palette(12, 0, 1, 0);
    }

    static Palette buffer;
    static int flagValue;
    static int clampCalls;
}
