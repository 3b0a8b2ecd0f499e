/**
 * Holds three static fields; both constructors and clearCaches do nothing here.
 */
class Huffman {
    static boolean mapDragged;
    static CacheEntry socketRequest;
    static int l;

    Huffman() {
    }

    Huffman(Object arg0) {
    }

    static void clearCaches(int arg0) {
        // No caller shows more.
    }
}
