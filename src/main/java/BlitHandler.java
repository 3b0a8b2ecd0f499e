class BlitHandler {
    BlitHandler() {
    }

    void shutdown(int arg0) {
        // No caller shows more.
    }
}
