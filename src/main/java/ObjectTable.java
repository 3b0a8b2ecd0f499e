/**
 * One sounding note of the music player: the sample and envelopes it plays, its pitch, glide,
 * vibrato and envelope positions, and the stream that renders it. Voices are linked into a
 * Voices list through previous and next.
 */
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
    static Scene[] players;
    int releasePoint;
    int releasePos;
    SoundSample sample;
    static Scene[] scenes;
    SoundPlayer stream;
    static Object[] table;
    int vibratoPhase;
    int vibratoTicks;
    ObjectTable previous;
    ObjectTable next;
    int volume;

    ObjectTable() {
    }

    /**
     * Drops the stream; a stream still fading out lives on in the mixer's fade queue.
     */
    void releaseStream(int unused) {
        stream = null;
    }

    int sample(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    static void spawnAt(int arg0, int arg1, byte arg2) {
        // No caller shows more.
    }

    /**
     * Takes this voice out of the list it is in; a voice in no list is left as it is.
     */
    void unlink(int unused) {
        // previous and next are set and cleared together, so a non-null previous means next is
        // non-null too.
        if (previous != null) {
            previous.next = next;
            next.previous = previous;
            // Cleared links make a second unlink do nothing.
            previous = null;
            next = null;
        }
    }
}
