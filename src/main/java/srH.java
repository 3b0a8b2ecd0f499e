class srH {
    SubInterface a(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
