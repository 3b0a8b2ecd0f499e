class GetLocDefResult {
    int selectId(byte arg0) {
        // No caller shows more.
        return 0;
    }
}
