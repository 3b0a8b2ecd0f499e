class ModelLoader2 {
    /** The scene size along x, in tiles (MapRegion.initRegion sets it). */
    static int sceneWidth;
    static PaletteTable paletteTable;
}
