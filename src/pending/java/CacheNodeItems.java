class CacheNodeItems {
    Buffer2 first(byte arg0) {
        // No caller shows more.
        return null;
    }

    boolean isLinked(byte arg0) {
        // No caller shows more.
        return false;
    }

    Buffer2 next(byte arg0) {
        // No caller shows more.
        return null;
    }
}
