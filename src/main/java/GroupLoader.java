class GroupLoader {
    static boolean isLoaded(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }
}
