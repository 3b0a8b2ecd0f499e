class TileMap {
    static Tile[][][] tiles;
}
