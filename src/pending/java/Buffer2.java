class Buffer2 {
    static int current;
    int key;
    static boolean[] locFlags;
    int meta;

    Buffer2() {
    }

    Buffer2(int arg0, int arg1) {
    }

    void clearFlags(int arg0) {
        // No caller shows more.
    }
}
