class ImageLoader {
    static Object load(Archive arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
