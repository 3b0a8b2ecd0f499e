class TileGrid {
    static Object current;
    static Tile[][][] tiles;

    VersionTable get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    VersionTable lookup(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
