/**
 * A per-renderer workspace: each instance keeps a back-reference to its SoftwareRenderer and
 * allocates many int and boolean scratch arrays. Some are sized from ModelMesh.maxVertices or
 * maxFaces when constructed, and others have fixed lengths. It also holds ModelMesh references, a
 * pending Runnable and projection values, and subclasses supply update. Static helpers clear the
 * shared cache and buffers and count how many of a fixed set of files a PacketType reports ready.
 */
abstract class ServerAddress {

    /**
     * setCallback calls this first whenever its i is not 8190.
     */
    abstract void update(int tick);


    /**
     * Nulls the static cache, long buffer and text. Any key other than 102 repeats the work once
     * with 102, which returns, so the recursion is one level deep.
     */
    public static void reset(byte key) {
        try {
            ServerAddress.cacheTable = null;
            ServerAddress.longBuffer = null;
            emptyText = null;
            if (key == 102) {
                return;
            }
            reset((byte) 102);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuffer("ch.E(").append(key).append(')').toString());
        }
    }

    /**
     * Array sizes follow ModelMesh.maxVertices and maxFaces as they stand at construction, so
     * those must be set before any instance is made.
     */
    ServerAddress(SoftwareRenderer context) {
        this.tagList = new Transform();
        this.depthBuffer = new int[ModelMesh.maxVertices + 8191];
        this.widthBuffer = new int[ModelMesh.maxFaces];
        this.sizeTable = new int[8];
        this.stackBuffer = new int[8];
        this.levelCounts = new int[10];
        this.flagBuffer = new int[8191];
        this.colorBuffer = new int[ModelMesh.maxFaces];
        this.keyTable = new int[10];
        this.lineBuffer = new int[2200];
        this.shadowBuffer = new int[ModelMesh.maxFaces];
        // Same length as depthBuffer: subtracting -8191 adds 8191.
        this.nodeBuffer = new int[ModelMesh.maxVertices - -8191];
        this.rowBuffers = new int[2200][64];
        this.spanOffsets = new int[32];
        this.spanBuffers = new int[12][ModelMesh.maxVertices + 8191];
        this.screenX = new int[64];
        this.pixelBuffer = new int[10000];
        this.slotArray = new Entity2[8191];
        this.hitFlags = new boolean[ModelMesh.maxVertices];
        this.stateBuffers = new int[32][512];
        this.screenY = new int[64];
        this.outBuffer = new int[ModelMesh.maxFaces];
        this.tempBuffer = new int[8191];
        this.tileIndex = new int[8191];
        this.clipBuffer = new int[ModelMesh.maxFaces];
        this.tileBuffer = new int[ModelMesh.maxFaces];
        this.fogLevels = new int[64];
        this.bitBuffer = new int[64];
        this.xBuffer = new int[ModelMesh.maxFaces];
        this.primeBuffer = new int[ModelMesh.maxFaces];
        this.pointTable = new int[12];
        this.valueTable = new int[10];
        this.queueBuffer = new int[10000];
        this.alphaBuffer = new int[8];
        this.dirtyTable = new int[12];
        this.visibleFlags = new boolean[ModelMesh.maxVertices];
        try {
            this.context = context;
            this.indexBuffer = new int[ModelMesh.maxVertices];
            // Every indexBuffer slot starts at -1 rather than Java's default 0.
            for (int i = 0; i < ModelMesh.maxVertices; i++) {
                this.indexBuffer[i] = -1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ch.<init>(").append(context != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Counts how many of sixteen file ids packet.isFileReady accepts, so the result lies between 0
     * and 16. Each check adds at most one.
     */
    static int countFlags(PacketType packet, int a) {
        try {
            ServerAddress.callDepth++;
            int readyCount = 0;
            if (packet.isFileReady(VertexBuffer.stateCount, (byte) -116)) {
                readyCount++;
            }
            if (packet.isFileReady(CacheEntry3.fileId, (byte) 120)) {
                readyCount++;
            }
            if (packet.isFileReady(Link.fileId, (byte) -125)) {
                readyCount++;
            }
            if (packet.isFileReady(ResourceGroup.fileId, (byte) -67)) {
                readyCount++;
            }
            if (packet.isFileReady(AssetIndex.fileId, (byte) -114)) {
                readyCount++;
            }
            if (packet.isFileReady(DefaultBuffer.fileId, (byte) -81)) {
                readyCount++;
            }
            if (packet.isFileReady(RenderContext3.fileId, (byte) 90)) {
                readyCount++;
            }
            if (packet.isFileReady(TextureMipmapper.lastMode, (byte) 70)) {
                readyCount++;
            }
            if (packet.isFileReady(FileTable.fileId, (byte) 99)) {
                readyCount++;
            }
            // Any a other than 8191 also nulls cacheTable; this does not affect the count.
            if (a != '\u1fff') {
                ServerAddress.cacheTable = null;
            }
            if (packet.isFileReady(ContentIndex.fileId, (byte) -123)) {
                readyCount++;
            }
            if (packet.isFileReady(LocDefinitionLoader.fileId, (byte) 91)) {
                readyCount++;
            }
            if (packet.isFileReady(MoveHandler.fileId, (byte) 89)) {
                readyCount++;
            }
            if (packet.isFileReady(DataGroup.fileId, (byte) 96)) {
                readyCount++;
            }
            if (packet.isFileReady(ReferenceTable.fileId, (byte) -128)) {
                readyCount++;
            }
            if (packet.isFileReady(ResourceCache2.fileId, (byte) 90)) {
                readyCount++;
            }
            if (packet.isFileReady(SceneBuilder.rebuildCount, (byte) -73)) {
                readyCount++;
            }
            return readyCount;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ch.D(").append(packet != null ? "{...}" : "null").append(',').append(a)
                    .append(')').toString());
        }
    }

    /**
     * Stores task in pendingTask, replacing any earlier one; an i other than 8190 first runs
     * update(-53).
     */
    final void setCallback(Runnable task, int i) {
        try {
            if (i != 8190) {
                this.update(-53);
            }
            this.pendingTask = task;
            ServerAddress.tickCount++;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,
                    new StringBuffer("ch.F(").append(task != null ? "{...}" : "null").append(',').append(i)
                    .append(')').toString());
        }
    }

    int[][] rowBuffers;
    static int tickCount;
    int[] pointTable;
    int lastIndex;
    /**
     * Nulled by reset and by countFlags when its a is not 8191.
     */
    static BoundedCache cacheTable = new BoundedCache(16, 6);
    ModelMesh rendererRef;
    int borderWidth;
    int[] sizeTable;
    int[] colorBuffer;
    ModelMesh maskRef;
    int gridCount;
    boolean[] hitFlags;
    int[] nodeBuffer;
    int[] keyTable;
    ModelMesh cbRef;
    int[] widthBuffer;
    ModelMesh fadeRef;
    Transform tagList;
    ModelMesh haloRef;
    static String emptyText = "";
    int[][] spanBuffers;
    Entity2[] slotArray;
    int[] outBuffer;
    int[] primeBuffer;
    int[][] stateBuffers;
    int[] screenY;
    ModelMesh spriteRef;
    int[] dirtyTable;
    int[] alphaBuffer;
    int[] xBuffer;
    int[] pixelBuffer;
    int[] queueBuffer;
    int[] flagBuffer;
    int[] fogLevels;
    int[] tileIndex;
    int[] valueTable;
    int[] clipBuffer;
    int[] screenX;
    int[] spanOffsets;
    ModelMesh zRef;
    int[] shadowBuffer;
    int[] tempBuffer;
    ModelMesh auxRef;
    int[] bitBuffer;
    ModelMesh wrapRef;
    ModelMesh edgeRef;
    boolean[] visibleFlags;
    Runnable pendingTask;
    /**
     * Allocated inside the constructor's try block and filled with -1 there.
     */
    int[] indexBuffer;
    int[] stackBuffer;
    int[] lineBuffer;
    int[] tileBuffer;
    SoftwareRenderer context;
    int[] levelCounts;
    static int callDepth;
    int[] depthBuffer;
    /**
     * Nulled by reset.
     */
    static long[] longBuffer = new long[32];
    /**
     * The projection centre and the widest on-screen x of this slot's drawing area, in the
     * clip-relative coordinates its rasterizer uses. A model copies them in before it projects.
     */
    int centerX;
    int centerY;
    int maxScreenX;
    static String name;
}
