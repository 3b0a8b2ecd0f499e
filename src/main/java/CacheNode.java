class CacheNode extends LoginStage {
    /** The ground items on this node's tile, most valuable first (Matrix3D.insertIntoCache). */
    TaskQueue list = new TaskQueue();

    /**
     * Each node gets its own list, created with it, so list starts non-null.
     */
    CacheNode() {
    }

    static void placeEntry(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, byte arg7) {
        // No caller shows more.
    }

    void release(int arg0) {
        // No caller shows more.
    }

    void remove(int arg0) {
        // No caller shows more.
    }
}
