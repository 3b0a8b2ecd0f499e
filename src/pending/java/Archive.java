class Archive {
    static int mapWidth;
    static int pendingCount;
    static int scale;
    static int width;
    static int widthLimit;

    static Object capacityFor(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    static int getGlFormat(ArchiveIndex arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }

    static Object load(int arg0, boolean arg1) {
        // No caller shows more.
        return null;
    }

    int pendingCount(byte arg0) {
        // No caller shows more.
        return 0;
    }

    static int roundUp(int arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }

    static int tableSize(int arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }

    static int toGlFormat(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
