class Tile extends GroundTile {
    Renderable altDecoration;
    static int audioBufferSize;
    int backWallMask;
    byte borderMask;
    Tile bridge;
    ColliderA colliderA;
    ColliderA colliderB;
    ColliderA colliderC;
    static float[] cosine;
    DecodeState decodeHead;
    Object decoration;
    DepthSpan depthSpan;
    boolean drawBase;
    boolean drawEntities;
    int drawLevel;
    boolean drawable;
    EdgeDecoration edgeDecoration;
    int edgeMask;
    DecodeState entities;
    boolean entitiesPending;
    LocEntry entity;
    int entityFlags;
    LocEntry entry;
    DecodeState firstNode;
    DecodeState flagList;
    FloorDecoration floorDecoration;
    int frame;
    Object itemPile;
    static byte level;
    int levelIndex;
    Object linked;
    Object linkedTile;
    Object marker;
    BaseModel model;
    int occlusionMask;
    boolean pending;
    byte plane;
    Primary primary;
    Object primaryObject;
    WallEntity secondWall;
    Primary secondary;
    Object secondaryObject;
    int seed;
    static float[] sine;
    short tileX;
    short tileY;
    boolean visible;
    WallEntity wall;
    BaseModel wallDecoration;
    int wallMask;
    int wallOffset;
    int wallOffsetInverse;

    Tile() {
    }

    Tile(int arg0, int arg1, int arg2) {
    }
}
