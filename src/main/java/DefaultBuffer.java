class DefaultBuffer {
    static ArchiveIndex archive;
    static IntMap cache;
    static int[] cosine;
    static int fileId;
    static boolean reducedLocs;
    int value;

    DefaultBuffer(int arg0, int arg1) {
    }

    DefaultBuffer() {
    }

    static boolean checkBuffer(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    static boolean contains(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }

    ModelDefinition get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    int read(byte arg0) {
        // No caller shows more.
        return 0;
    }

    int readBits(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    void startBitAccess(boolean arg0) {
        // No caller shows more.
    }

    QueuedDraw first(int arg0) {
        // No caller shows more.
        return null;
    }

    QueuedDraw next(byte arg0) {
        // No caller shows more.
        return null;
    }

    int size(boolean arg0) {
        // No caller shows more.
        return 0;
    }
}
