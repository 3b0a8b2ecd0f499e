class it {
    static short[] l;
    static so n;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
