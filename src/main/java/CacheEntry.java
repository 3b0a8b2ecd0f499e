class CacheEntry {
    CacheManager3 owner;
    Object result;
    /**
     * volatile, so a status written by one thread is seen by readers in another.
     */
    volatile int status;

    CacheEntry() {
    }

    void decode(PacketBuffer arg0, byte arg1) {
        // No caller shows more.
    }
}
