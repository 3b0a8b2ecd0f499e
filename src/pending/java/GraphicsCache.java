class GraphicsCache {
    static int baseTexture;
}
