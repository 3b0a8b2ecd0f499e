class CachedDefinition {
    CachedDefinition() {
    }

    /**
     * The body is empty: it reads nothing, so the buffer's position is left unchanged.
     */
    void decode(byte arg0, PacketBuffer arg1) {
        // No caller shows more.
    }
}
