class Node extends fi {
    long age;
    long key;
    int weight;

    Node() {
    }

    Object getValue(int arg0) {
        // No caller shows more.
        return null;
    }

    boolean isWeak(byte arg0) {
        // No caller shows more.
        return false;
    }

    void unlink(int arg0) {
        // No caller shows more.
    }

    void unlinkSecondary(int arg0) {
        // No caller shows more.
    }
}
