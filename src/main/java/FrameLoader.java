class FrameLoader {
    PropertyDecoder getProperties(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void load(byte arg0) {
        // No caller shows more.
    }

    static void load(int arg0, Toolkit arg1, int arg2) {
        // No caller shows more.
    }
}
