class HostHolder {
    void clear(int arg0) {
        // No caller shows more.
    }
}
