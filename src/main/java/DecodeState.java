/** One node of a tile's list of the interactive entities that cover it. */
class DecodeState {
    static int activeCount;
    SceneEntity entity;
    /** The sides of the tile that the entity also covers: 1 west, 4 east, 8 south, 2 north. */
    int flags;
    int index;
    DecodeState next;
    static int playerCount;
    static DecodeStateSuffixInactive suffixInactive;

    DecodeState() {
    }

    void unlink(int arg0) {
        // No caller shows more.
    }
}
