class SceneEntryLookup {
    /** The ground decoration on the tile at (plane, x, y), or null. */
    static FloorDecoration getWall(int arg0, int arg1, int arg2) {
        Tile tile = TileGrid.tiles[arg0][arg1][arg2];
        // A missing tile and a tile without a decoration both give null.
        return tile == null ? null : tile.floorDecoration;
    }

    static Renderable lookup(int arg0, boolean arg1, Entity arg2) {
        // No caller shows more.
        return null;
    }
}
