class BitUtil2 extends Renderable3 {
    Renderable3 linkedEntity;

    static boolean isPowerOfTwo(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static boolean isValidSize(int arg0, int arg1) {
        // No caller shows more.
        return false;
    }

    static boolean readEntry(int arg0, int arg1, PacketBuffer arg2) {
        // No caller shows more.
        return false;
    }
}
