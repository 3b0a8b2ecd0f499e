class StatusNotice {
    int expiry;
    boolean label;
    int status;

    StatusNotice() {
    }

    void remove(int arg0) {
        // No caller shows more.
    }
}
