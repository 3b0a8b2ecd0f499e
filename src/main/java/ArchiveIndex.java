class ArchiveIndex {
    int components;
    static int eventKey;

    ArchiveIndex() {
    }

    /** A pixel format of arg0 components per texel, as GlTexture reads it. */
    ArchiveIndex(int arg0) {
        components = arg0;
    }

    byte[] getFileBytes(int arg0, int arg1, byte arg2) {
        // No caller shows more.
        return null;
    }

    int getFileCount(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    int[] getFileIds(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static int indexFor(byte arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    boolean isGroupLoaded(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    OffsetTable status(int arg0) {
        // No caller shows more.
        return null;
    }
}
