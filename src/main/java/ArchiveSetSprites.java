class ArchiveSetSprites {
    byte[] getFile(Object arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    Object getFileId(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
