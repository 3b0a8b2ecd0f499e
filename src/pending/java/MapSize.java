class MapSize {
    static int depth;
    static int height;
    static int mapHeight;
    static int maxTileY;
    static int sceneLength;
    static int size;
    static int sizeY;
}
