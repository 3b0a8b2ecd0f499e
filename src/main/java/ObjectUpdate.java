/**
 * One queued change to a setting or an interface component, applied once per tick by
 * ClientFrame.updateFrame: type picks what changes (1 a setting value, 2 a setting text, 3 a
 * component's text, 4 its angles, ...), index is the setting or component id, and first, second,
 * third and text carry the new values.
 */
class ObjectUpdate {
    int first;
    /** The ping thread: ClientShell.run makes it before startup, client.shutdown stops it. */
    static PingThread lookupService;
    int second;
    String text;
    int third;
    int type;
    int index;

    int getIndex(int guard) {
        return index;
    }

    int getType(int guard) {
        return type;
    }
}
