class ModelLoader2 {
    static int lastTag;
    static int mapWidth;
    static PaletteTable paletteTable;
    static int sceneWidth;
    static int sizeX;
}
