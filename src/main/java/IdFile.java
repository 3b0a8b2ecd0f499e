class IdFile {
    void read(int arg0, byte[] arg1) {
        // No caller shows more.
    }

    void seek(int arg0, long arg1) {
        // No caller shows more.
    }
}
