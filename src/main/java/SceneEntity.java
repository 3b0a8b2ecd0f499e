class SceneEntity {
    int diagonal;
    int lastDrawnCycle;
    short maxTileY;
    short minTileY;
    static int slotCount;
    int spawnX;
    int spawnY;
    double spawnZ;
    static int[] xb;
    int Ib;
    int tilePriority;
    int T;
    static boolean Y;
    static LocAccumulator accumulator;
    Actor actor;
    int animationId;
    boolean barsHidden;
    int base;
    int baseX;
    int baseY;
    int baseZ;
    int boundsRadius;
    int camera;
    boolean cd;
    int d;
    ModelDefinition3 definition;
    int destSpeed;
    int destYaw;
    int drawIndex;
    int e;
    int f_2;
    int faceTarget;
    static int fallback;
    boolean fd;
    int fineX;
    int fineY;
    int g;
    int hc;
    int healthBarCycle;
    int healthRatio;
    int[] hitTypes;
    int idleFrame;
    int k;
    boolean lostTileClaim;
    int kind;
    int l;
    int lastUpdateCycle;
    int level;
    int linkCounter;
    int m;
    short maxTileX;
    short maxTileZ;
    int maxX;
    int maxY;
    int maxZ;
    short minTileX;
    short minTileZ;
    int minX;
    int minY;
    int minZ;
    int modelHeight;
    int moveEndCycle;
    int moveStartCycle;
    int moveTicks;
    int movementSequence;
    int moving;
    String name;
    int offsetA;
    int offsetB;
    int owner;
    CycleSpan pc_2;
    int plane;
    int playerIndex;
    int posX;
    int posY;
    int posZ;
    int r;
    int renderOffset;
    RenderState renderState;
    int span;
    int spotAnimation;
    int stepTimer;
    int targetY;
    boolean tb;
    int textColor;
    int textEffect;
    int textureIndex;
    int tileX;
    int tileY;
    int timerDelay;
    int timerDuration;
    int timerEndCycle;
    int timerStep;
    boolean timerStyle;
    int tintEndCycle;
    byte tintHue;
    byte tintLightness;
    int tintStartCycle;
    static int valueCount;
    int worldX;
    int worldZ;
    int x;
    int y;
    int yaw;
    int yawOffset;
    int z;
    static int connectStep;

    SceneEntity(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, boolean arg8, byte arg9) {
    }

    SceneEntity() {
    }

    SceneEntity(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    }

    public RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }

    Object occlusionKey(int arg0) {
        // No caller shows more.
        return null;
    }

    void updateBounds(int arg0) {
        // No caller shows more.
    }

    void applyTransform(int arg0, ModelHandle arg1) {
        // No caller shows more.
    }

    static int c(int arg0) {
        // No caller shows more.
        return 0;
    }

    void g(int arg0) {
        // No caller shows more.
    }

    NodeState getBarConfig(boolean arg0) {
        // No caller shows more.
        return null;
    }

    Collider getCollider(boolean arg0, Toolkit arg1) {
        // No caller shows more.
        return null;
    }

    int getEntityIndex(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getModelHeight(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getShadowIntensity(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getTileEntity(int arg0) {
        // No caller shows more.
        return 0;
    }

    int k(int arg0) {
        // No caller shows more.
        return 0;
    }

    boolean n(int arg0) {
        // No caller shows more.
        return false;
    }

    boolean needsRegistration(int arg0) {
        // No caller shows more.
        return false;
    }

    void queueStep(int arg0, int arg1, byte arg2, int arg3) {
        // No caller shows more.
    }

    void register(byte arg0, Toolkit arg1) {
        // No caller shows more.
    }

    void resetMovement(int arg0) {
        // No caller shows more.
    }

    int tick(int arg0) {
        // No caller shows more.
        return 0;
    }

    void updateModels(boolean arg0, byte arg1, Renderer arg2, ModelHandle[] arg3) {
        // No caller shows more.
    }
}
