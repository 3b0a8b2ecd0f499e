class FileArchive {
    int a(byte arg0) {
        // No caller shows more.
        return 0;
    }

    void clear(boolean arg0) {
        // No caller shows more.
    }

    void d(int arg0) {
        // No caller shows more.
    }

    byte[] getFileBytes(Object arg0, Object arg1, byte arg2) {
        // No caller shows more.
        return null;
    }

    void getFileCount(int arg0, int arg1) {
        // No caller shows more.
    }

    int getGroupSize(int arg0) {
        // No caller shows more.
        return 0;
    }

    void reset(byte arg0) {
        // No caller shows more.
    }
}
