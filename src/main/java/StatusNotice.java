class StatusNotice {
    int expiry;
    String label;
    int status;

    StatusNotice() {
    }

    void remove(int arg0) {
        // No caller shows more.
    }
}
