class Pending {
    static Object entry;

    CameraTileX entry(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
