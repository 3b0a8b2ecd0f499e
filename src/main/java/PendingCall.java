class PendingCall {
    Deferrable target;

    PendingCall() {
    }

    void unlink(int arg0) {
        // No caller shows more.
    }
}
