class CacheEntry3 {
    static int fileId;
    int key;
    static CacheEntry3Lookup lookup;
    static int progress;
    static int pulse;
    static int[] stepsX;
    int value;
    int x;
    int y;

    CacheEntry3() {
    }

    /**
     * Stores neither argument; every instance field stays 0, as with the no-argument constructor.
     */
    CacheEntry3(int arg0, int arg1) {
    }

    void activate(int arg0) {
        // No caller shows more.
    }

    void markDirty(int arg0) {
        // No caller shows more.
    }

    void reset(byte arg0) {
        // No caller shows more.
    }
}
