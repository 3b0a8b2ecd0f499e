class NameBuffer {
    static void resetState(int arg0, int arg1) {
        // No caller shows more.
    }
}
