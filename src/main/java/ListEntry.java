class ListEntry {
    int count;
    String label;
    int order;
    int rating;

    ItemDefinition getInfo(int arg0) {
        // No caller shows more.
        return null;
    }

    boolean isActive(boolean arg0) {
        // No caller shows more.
        return false;
    }

    boolean isEnabled(int arg0) {
        // No caller shows more.
        return false;
    }

    boolean isFlagged(int arg0) {
        // No caller shows more.
        return false;
    }

    boolean isLocked(byte arg0) {
        // No caller shows more.
        return false;
    }
}
