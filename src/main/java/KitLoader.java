class KitLoader {
    void clearModelCache(byte arg0) {
        // No caller shows more.
    }

    ForIdResult forId(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    GetResult get(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
