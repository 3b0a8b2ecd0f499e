/**
 * One cell of the scene on one plane: its walls, wall decorations, ground decoration and the list
 * of interactive entities that cover it, with the flags the scene renderer keeps for it.
 */
class Tile extends GroundTile {
    static int audioBufferSize;
    int backWallMask;
    byte borderMask;
    Tile bridge;
    ColliderA colliderA;
    ColliderA colliderB;
    ColliderA colliderC;
    DepthSpan depthSpan;
    boolean drawBase;
    boolean drawEntities;
    boolean drawable;
    EdgeDecoration edgeDecoration;
    DecodeState entities;
    boolean entitiesPending;
    LocEntry entity;
    int entityFlags;
    FloorDecoration floorDecoration;
    int frame;
    Object itemPile;
    static byte level;
    int levelIndex;
    BaseModel model;
    Object linkedTile;
    int occlusionMask;
    boolean pending;
    byte plane;
    LocEntry secondWall;
    int seed;
    short tileX;
    short tileY;
    boolean visible;
    LocEntry wall;
    int wallMask;
    int wallOffset;
    int wallOffsetInverse;

    Tile() {
    }

    /** A tile of the scene at (plane, x, y); it is drawn on its own plane until a bridge lifts it. */
    Tile(int arg0, int arg1, int arg2) {
        // plane keeps arg0 as a byte and levelIndex keeps it as an int. They start equal.
        plane = (byte) arg0;
        levelIndex = arg0;
        // x and y are narrowed to short, so values outside -32768 to 32767 wrap.
        tileX = (short) arg1;
        tileY = (short) arg2;
    }

    void release(int arg0) {
        // No caller shows more.
    }
}
