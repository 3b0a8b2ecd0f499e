class ServerTableSpriteCache {
    Attachment get(long arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    void put(Attachment arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
