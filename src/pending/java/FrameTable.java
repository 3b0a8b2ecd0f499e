class FrameTable {
    static ObjectCache entries;
    static ObjectCache frames;

    static void release(NodeState arg0, int arg1) {
        // No caller shows more.
    }

    static int reverseBits(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return 0;
    }

    static void stopAmbientSound(NodeState arg0, int arg1) {
        // No caller shows more.
    }
}
