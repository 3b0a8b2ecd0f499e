class Selection {
    static int index;
    static int lastIndex;

    static void reset(byte arg0) {
        // No caller shows more.
    }
}
