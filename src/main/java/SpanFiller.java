class SpanFiller {
    static void fillBytes(byte arg0, int arg1, int arg2, int arg3, byte[] arg4, int arg5) {
        // No caller shows more.
    }

    static void fillFlags(int arg0, byte[] arg1, int arg2, int arg3, byte arg4, int arg5) {
        // No caller shows more.
    }
}
