class NodeList {
    static IntMap cache;

    NodeList() {
    }

    void add(int arg0, SlotHeaders arg1) {
        // No caller shows more.
    }

    void addLast(int arg0, BaseDefinition arg1) {
        // No caller shows more.
    }

    void addLast(int arg0, Node arg1) {
        // No caller shows more.
    }

    void clear(int arg0) {
        // No caller shows more.
    }

    plane fetch(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    Node first(int arg0) {
        // No caller shows more.
        return null;
    }

    NpcNode get(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    Node head(int arg0) {
        // No caller shows more.
        return null;
    }

    Node next(int arg0) {
        // No caller shows more.
        return null;
    }

    static String normalizeName(String arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
