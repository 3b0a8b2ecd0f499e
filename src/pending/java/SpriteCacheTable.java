class SpriteCacheTable {
    SpriteData get(byte arg0, long arg1) {
        // No caller shows more.
        return null;
    }

    void put(long arg0, SpriteData arg1, int arg2) {
        // No caller shows more.
    }
}
