class SceneEntity {
    int diagonal;
    int lastDrawnCycle;
    short maxTileX;
    short maxTileY;
    int maxX;
    int maxY;
    short minTileX;
    short minTileY;
    int minX;
    int minY;
    plane plane;
    int posX;
    int posY;
    int posZ;
    static int slotCount;
    int spawnX;
    int spawnY;
    double spawnZ;
    int worldX;
    int worldZ;
    static int[] xb;

    SceneEntity(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, boolean arg8, byte arg9) {
    }

    SceneEntity(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    }

    SceneEntity() {
    }

    RenderResult draw(boolean arg0, RenderTargetToolkit arg1) {
        // No caller shows more.
        return null;
    }

    Object occlusionKey(int arg0) {
        // No caller shows more.
        return null;
    }
}
