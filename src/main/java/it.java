class it {
    static short[] l;
    static MasterIndex masterIndex;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
