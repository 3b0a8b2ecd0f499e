class IndexBuffer {
    void allocate(int arg0, int arg1) {
        // No caller shows more.
    }

    jaclib.memory.Buffer lock(boolean arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    boolean unlock(byte arg0) {
        // No caller shows more.
        return false;
    }
}
