class LookupResult {
    void execute(byte arg0) {
        // No caller shows more.
    }
}
