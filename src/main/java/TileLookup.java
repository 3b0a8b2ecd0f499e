class TileLookup {
    /** The active scene's tile at (plane, x, y), or null where none was made. */
    static Tile getTile(int arg0, int arg1, int arg2) {
        // Indexes plane first, then x, then y. An index outside the grid throws
        // ArrayIndexOutOfBoundsException.
        return TileGrid.tiles[arg0][arg1][arg2];
    }
}
