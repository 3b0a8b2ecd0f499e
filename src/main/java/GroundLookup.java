class GroundLookup {
    static void drawClipped(int arg0, int arg1, int arg2, byte arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    /** The wall decoration on the tile at (plane, x, y), or null. */
    static BaseModel find(int arg0, int arg1, int arg2) {
        // The grid is indexed plane first; coordinates outside the grid throw rather than return
        // null.
        Tile tile = TileGrid.tiles[arg0][arg1][arg2];
        // An empty slot holds no Tile, so both a missing tile and a tile with no wall decoration
        // give null.
        return tile == null ? null : tile.wallDecoration;
    }

    static Renderable lookup(int arg0, boolean arg1, Entity arg2) {
        // No caller shows more.
        return null;
    }
}
