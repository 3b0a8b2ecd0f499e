class CharMapping {
    static char map(int arg0, int arg1, char arg2) {
        // No caller shows more.
        return 0;
    }
}
