class it {
    static short[] l;
    static so masterIndex;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
