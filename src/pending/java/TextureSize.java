class TextureSize {
    static int width;
}
