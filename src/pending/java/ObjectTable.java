class ObjectTable {
    static Actor[] actors;
    int attackPoint;
    int attackPos;
    int channel;
    int decayPos;
    static Actor[] entries;
    ScratchBuffer envelope;
    int exclusiveGroup;
    int fadeSamples;
    int glideProgress;
    int glideRange;
    Layout instrument;
    static ObjectCache marker;
    int note;
    static ObjectCache objects;
    int offset;
    int pan;
    int pitch;
    static Actor[] players;
    int releasePoint;
    int releasePos;
    Model3 sample;
    static Scene[] scenes;
    BufferStream stream;
    static Object[] table;
    int vibratoPhase;
    int vibratoTicks;
    int volume;

    ObjectTable() {
    }

    void releaseStream(int arg0) {
        // No caller shows more.
    }

    int sample(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static void spawnAt(int arg0, int arg1, byte arg2) {
        // No caller shows more.
    }

    void unlink(int arg0) {
        // No caller shows more.
    }
}
