class CharFolding {
    static char fold(int arg0, char arg1) {
        // No caller shows more.
        return 0;
    }
}
