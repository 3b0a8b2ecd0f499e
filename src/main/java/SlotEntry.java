class SlotEntry {
    PropertyDecoder queueRequest(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void release(byte arg0) {
        // No caller shows more.
    }
}
