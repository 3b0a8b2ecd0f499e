class aea {
    static int a;

    static void a(Huffman arg0, byte arg1) {
        // No caller shows more.
    }

    static void d(byte arg0) {
        // No caller shows more.
    }
}
