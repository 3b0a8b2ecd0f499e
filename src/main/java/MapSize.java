class MapSize {
    /** The scene size along z, in tiles (MapRegion.initRegion sets it). */
    static int depth;
}
