class DataSource {
    void clear(int arg0) {
        // No caller shows more.
    }
}
