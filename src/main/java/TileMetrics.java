class TileMetrics {
    static int halfTile;
}
