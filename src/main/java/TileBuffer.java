class TileBuffer {
    jaclib.memory.Buffer getBuffer(boolean arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    boolean isLoaded(byte arg0) {
        // No caller shows more.
        return false;
    }
}
