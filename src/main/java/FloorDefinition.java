class FloorDefinition {
    int altColorId;
    int colorId;
    static int defaultValue;
    int id;
    FloorLoader loader;
    int overlayId;
    static int size;

    FloorDefinition() {
    }

    static void addLoc(LocInstance arg0) {
        // No caller shows more.
    }

    void decode(PacketBuffer arg0, int arg1) {
        // No caller shows more.
    }

    void init(byte arg0) {
        // No caller shows more.
    }
}
