class TextureBounds {
    static int height;
}
