class InStream {
    int bitsRemaining(int arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }

    void endBitAccess(int arg0) {
        // No caller shows more.
    }

    int readBits(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
