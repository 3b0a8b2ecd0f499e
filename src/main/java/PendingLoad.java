class PendingLoad extends SlotHeaders {
    PendingLoad() {
    }

    boolean isLoaded(int arg0) {
        // No caller shows more.
        return false;
    }
}
