/**
 * The music player's sounding voices, a doubly linked ring behind a sentinel, in the order they
 * were added. head and following walk it; the walk has already stepped past the voice it returns,
 * so that voice may unlink itself during the walk.
 */
class Voices {
    private final ObjectTable sentinel = new ObjectTable();
    private ObjectTable cursor;

    /**
     * An empty ring is the sentinel linked to itself, so append and the walks never meet a null
     * end.
     */
    Voices() {
        sentinel.previous = sentinel;
        sentinel.next = sentinel;
    }

    /** Adds voice at the end, taking it out of any list it was in first. */
    void append(ObjectTable voice, int unused) {
        // A voice still linked elsewhere is unlinked first, or its old neighbours would keep
        // pointing at it.
        if (voice.previous != null) {
            voice.unlink(0);
        }
        // Linking just before the sentinel puts the voice at the tail.
        voice.previous = sentinel.previous;
        voice.next = sentinel;
        voice.previous.next = voice;
        voice.next.previous = voice;
    }

    /** The first voice, or null when there is none; following then gives the rest. */
    ObjectTable head(byte unused) {
        cursor = sentinel.next;
        return following((byte) 0);
    }

    /**
     * The voice after the given one (the first when it is null), or null at the end or when it is
     * no longer in the list. This walk keeps no state, so it may run beside head and following.
     */
    ObjectTable after(ObjectTable voice) {
        ObjectTable next = voice == null ? sentinel.next : voice.next;
        return next == null || next == sentinel ? null : next;
    }

    /** The next voice of the walk begun by head, or null at the end. */
    ObjectTable following(byte unused) {
        ObjectTable voice = cursor;
        // After the end the cursor is cleared, so further calls return null until head starts a
        // new walk.
        if (voice == null || voice == sentinel) {
            cursor = null;
            return null;
        }
        cursor = voice.next;
        return voice;
    }
}
