class TextureIndex {
    /** The texture source, the same as the software renderer's scene. */
    static Config provider;
}
