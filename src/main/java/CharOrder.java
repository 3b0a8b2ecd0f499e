class CharOrder {
    static int rank(boolean arg0, char arg1, int arg2) {
        // No caller shows more.
        return 0;
    }
}
