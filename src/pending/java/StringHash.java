class StringHash {
    static Object hash(String arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    int hash(byte arg0) {
        // No caller shows more.
        return 0;
    }
}
