class ImageLoader {
    static TextureData load(Archive arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
