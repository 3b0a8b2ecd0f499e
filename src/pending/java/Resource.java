class Resource {
    int load;

    void close(int arg0) {
        // No caller shows more.
    }

    int length(int arg0) {
        // No caller shows more.
        return 0;
    }

    int read(byte[] arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return 0;
    }

    void write(int arg0, byte arg1, int[] arg2, int arg3) {
        // No caller shows more.
    }
}
