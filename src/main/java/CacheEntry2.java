class CacheEntry2 {
    static IntMap cache;
    int[] modelIds;
    int settings;
    int type;

    CacheEntry2() {
    }

    /**
     * The body is empty: nothing is read from the buffer and no field is set.
     */
    void decode(PacketBuffer arg0, int arg1) {
        // No caller shows more.
    }
}
