class BaseNode {
    static int[] F;
    static ModelRegistry H;
    static int[] K;
    static int L;
    static int M;
    static boolean N;
    static int[] O;
    static int Q;
    static AudioThread audioThread;
    static Object buffer;
    static int cameraAngle;
    static int collisionMaps;
    ColourRowCache colorCache;
    ColorTables colorTables;
    ColourRowCache colourRowCache;
    static int[] cosine;
    static Object decodeBuffer;
    boolean enabled;
    static ObjectCache firstCache;
    boolean flag;
    MonoRowCache monoRowCache;
    boolean monochrome;
    static short[] palette;
    static PendingB pendingB;
    static ObjectCache pool;
    static int projection;
    static ObjectCache secondCache;
    static int[] sine;
    Tables tables;
    static int textureFormat;
    static int threshold;
    static int useOnTileCount;
    boolean visible;

    BaseNode() {
    }

    /**
     * A texture operation with childCount inputs, which SpriteFactory links into children after
     * reading their indices, and the monochrome flag that SpriteFactory reads to pick the
     * monochrome or the colour rows (the operations that decode it set it again).
     */
    BaseNode(int childCount, boolean monochrome) {
        // Entries stay null until SpriteFactory links the inputs; a childCount of 0 gives an empty
        // array.
        children = new BaseNode[childCount];
        this.monochrome = monochrome;
    }

    int cacheSize;
    BaseNode[] children;

    int[][] getColorRow(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    int[] getMonochromeRow(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    int getOptionalId(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int getRequiredId(int arg0) {
        // No caller shows more.
        return 0;
    }

    void prepare(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void release(int arg0) {
        // No caller shows more.
    }

    static boolean b(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
        return false;
    }

    int[] computeColumns(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[][] computeRows(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[] fetchRow(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[][] fetchRows(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[][] getColorInput(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[][] getColorRows(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[][] getColourInput(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[][] getInputColors(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[] getMonoInput(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[] getMonochromeInput(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    int[] getSourceRow(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static void i(int arg0) {
        // No caller shows more.
    }

    static Model2 load(int arg0, int arg1, int arg2, ModelArchive arg3) {
        // No caller shows more.
        return null;
    }

    static void placeMarker(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    int[] sampleRow(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static boolean shouldRemove(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static void updateSize(int arg0, boolean arg1, int arg2, Entity arg3, boolean arg4) {
        // No caller shows more.
    }
}
