class LocRegistry {
    int pendingCount;

    ResourceSource readCached(SineTable2 arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    ResourceSource readDirect(SineTable2 arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    static void setWallObjects(int arg0, int arg1, int arg2, LocEntry arg3, LocEntry arg4) {
        // No caller shows more.
    }

    void write(SineTable2 arg0, int arg1, boolean arg2, byte[] arg3) {
        // No caller shows more.
    }
}
