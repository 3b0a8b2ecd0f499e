class BufferStreamStreams {
    BufferStreamStreams() {
    }

    void update(boolean arg0, int arg1, byte arg2) {
        // No caller shows more.
    }
}
