class FileIds {
    /** The file of definition id within its group (see GroupIds.fromId). */
    static int toSlot(byte check, int id) {
        // Keeps the low byte, so id 300 gives slot 44.
        return id & 0xff;
    }
}
