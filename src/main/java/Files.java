class Files {
    java.io.File getFile(String arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void write(byte[] arg0, java.io.File arg1, byte arg2) {
        // No caller shows more.
    }
}
