class ModelSlots {
    static int mode;
    /** The x half of the flood fill's ring of 4096 queued cells (PathRouter.floodFill). */
    static int[] queueX = new int[4096];

    /** Puts the ground decoration on the tile at (plane, x, y), making the tile first where it may. */
    static void addWall(int arg0, int arg1, int arg2, FloorDecoration arg3) {
        Tile tile = SoftwareRasterizer.getTile(arg0, arg1, arg2);
        // When getTile gives no tile, the decoration is not stored anywhere.
        if (tile != null)
            tile.floorDecoration = arg3;
    }

    static void select(int arg0, boolean arg1) {
        // No caller shows more.
    }

    static void startForcedMove(int arg0, Actor arg1) {
        // No caller shows more.
    }

    static void update(int arg0, boolean arg1) {
        // No caller shows more.
    }
}
