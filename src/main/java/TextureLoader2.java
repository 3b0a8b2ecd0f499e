/**
 * Instances carry fixed arrays: 100 entries and slots, 8 layers and 3 offsets. Statically,
 * loadTextures packs a 128x128 sheet and an overlay once each, only for argument -28654, and
 * flushPending resolves script states; b forwards to flushPending.
 */
class TextureLoader2 {
    
    public TextureLoader2() {
        layers = new Config2[8];
        offsets = new int[3];
    }

    static final void loadTextures(int i) {
        try {
            initCount++;
            if(i != -28654) return;
            if(Resources.sheet == null) Resources.sheet = Packer.pack(new ClientState3().build(128, 128, 16, 2), (byte) 64, false);
            if (ClientState3.overlay != null) return;
            ClientState3.overlay = Packer.pack(new Sound().allocatePixels(16, 118, 128, 128), (byte) 21, false);
        } catch(RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vs.G(" + i + ')');
        }
    }

    SceneEntity[] entries = new SceneEntity[100];
    int index;
    int[] slots = new int[100];
    Config2[] layers;
    int[] offsets;
    Object source;

    static int initCount;
    static int updateCount;
    static int drawCount;

    static final void flushPending(int i) {
        boolean guard = client.reentryGuard;
        try {
            updateCount++;
            if (i >= -65) return;
            if (!ScriptSettings.enabled) return;
            // ~a > ~b means a < b, and ~x == 0 means x == -1. Scripts that are null or whose state
            // is not -1 are skipped; each other one gets its state from a lookup on its key.
            while (~MapLimits.index > ~ServerTable.scripts.length) {
                ScriptValue script = ServerTable.scripts[MapLimits.index];
                if (script == null || ~script.state != 0) {
                    MapLimits.index++;
                    if (!guard) continue;
                }
                if (BuildFlags.pending == null) BuildFlags.pending = CacheEntry3.lookup.find(script.key, 26);
                int state = BuildFlags.pending.value;
                // A value of -1 stops the pass with index and pending kept, so the next call
                // resumes on the same script with the same lookup.
                if (~state == 0) return;
                MapLimits.index++;
                BuildFlags.pending = null;
                script.state = state;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "vs.F(" + i + ')');
        }
    }
    /** The name its callers use for flushPending. */
    static void b(int arg0) {
        flushPending(arg0);
    }
}
