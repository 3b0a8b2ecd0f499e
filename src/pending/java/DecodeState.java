class DecodeState extends EntityNode {
    static int activeCount;
    Renderable3 entity;
    int flags;
    int index;
    DecodeState next;
    static int playerCount;
    Renderable3 renderable;
    Renderable3 source;
    static DecodeStateSuffixInactive suffixInactive;

    DecodeState() {
    }

    void unlink(int arg0) {
        // No caller shows more.
    }
}
