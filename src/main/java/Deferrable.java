class Deferrable {
    void release(boolean arg0) {
        // No caller shows more.
    }
}
