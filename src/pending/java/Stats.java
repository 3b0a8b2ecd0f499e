class Stats {
    Integer[] buffers;
    static IntMap cache;
    static boolean changed;
    static int chatCycle;
    int clock;
    static int count;
    LineDrawer culling;
    static Object current;
    Queue entities;
    static StatsFocus focus;
    int fogColour;
    boolean fogEnabled;
    float fogEnd;
    int fogMode;
    float fogStart;
    static int heading;
    static java.awt.Component itemCache;
    int k;
    int l;
    Integer[] layers;
    byte level;
    int maxX;
    int maxY;
    int minX;
    int minY;
    int nearClip;
    int nextSlot;
    int o;
    int originX;
    int originY;
    int originZ;
    static kq p_2;
    TaskQueue particles;
    static Object pending;
    ProjectileType projectileType;
    Projectile[] projectiles;
    int q;
    static TaskQueue queue;
    int r;
    int scaleX;
    int scaleY;
    boolean sceneOverlayEnabled;
    Settings settings;
    WallEntity source;
    boolean stale;
    LevelState state;
    static int sway;
    static int swayTimer;
    Light[] targets;
    static java.awt.Component textureCache;
    StatsTextures textures;
    int tileX;
    int tileY;
    static TypeCache typeCache;

    Stats() {
    }

    void applyFogColour(int arg0, int arg1) {
        // No caller shows more.
    }

    static void clear() {
        // No caller shows more.
    }

    void clear(byte arg0) {
        // No caller shows more.
    }

    static LevelState create(long arg0) {
        // No caller shows more.
        return null;
    }

    static byte[] decompress(byte[] arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void draw(byte arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    Object getContext() {
        // No caller shows more.
        return null;
    }

    boolean isOcclusionEnabled() {
        // No caller shows more.
        return false;
    }

    float[] packMatrix(int arg0, float[] arg1) {
        // No caller shows more.
        return null;
    }

    void release(int arg0) {
        // No caller shows more.
    }

    void release() {
        // No caller shows more.
    }

    void remove(int arg0) {
        // No caller shows more.
    }

    void setArea(plane arg0, int arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void setBlending(boolean arg0, byte arg1) {
        // No caller shows more.
    }

    void setStageArgument(boolean arg0, boolean arg1, int arg2, int arg3, int arg4) {
        // No caller shows more.
    }

    void setStageState(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setTexture(int arg0, int arg1) {
        // No caller shows more.
    }

    RenderSlot slotFor(Thread arg0) {
        // No caller shows more.
        return null;
    }

    void submit(Projectile arg0, byte arg1) {
        // No caller shows more.
    }

    int textureColour(short arg0) {
        // No caller shows more.
        return 0;
    }

    int textureColour(int arg0) {
        // No caller shows more.
        return 0;
    }

    TextureMatrixResult textureMatrix(byte arg0) {
        // No caller shows more.
        return null;
    }

    void unlink(int arg0) {
        // No caller shows more.
    }

    void update(RenderContext2 arg0, long arg1, ModelPart[] arg2, Overlay[] arg3, boolean arg4) {
        // No caller shows more.
    }

    void update(GraphicsToolkit arg0, int arg1, ParticleEmitter[] arg2, ParticleEffector[] arg3, boolean arg4) {
        // No caller shows more.
    }
}
