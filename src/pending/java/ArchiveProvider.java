class ArchiveProvider {
    static int P;
    static IntMap cache;
    static ArchiveProviderDecoders decoders;
    static ArchiveProvider provider;

    ArchiveProvider() {
    }

    Object fetchGroup(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    ArchiveIndex2 fetchIndex(boolean arg0) {
        // No caller shows more.
        return null;
    }

    Attachment getDefinition(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    int getPercent(byte arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    int[] getPixels(boolean arg0, float arg1, int arg2, int arg3, int arg4, byte arg5) {
        // No caller shows more.
        return null;
    }

    boolean isLoaded(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static SlotHeaders load(PacketType arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return null;
    }

    void request(int arg0, int arg1) {
        // No caller shows more.
    }

    void reset(boolean arg0) {
        // No caller shows more.
    }

    static void resetStatics(int arg0) {
        // No caller shows more.
    }
}
