class KeyRecord {
    Object getCode(byte arg0) {
        // No caller shows more.
        return null;
    }

    long getTime(int arg0) {
        // No caller shows more.
        return 0L;
    }
}
