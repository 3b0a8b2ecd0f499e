class StringDecoder {
    static int ignoreCount;

    boolean decode(FrameDef arg0, int[] arg1, byte arg2, Object arg3) {
        // No caller shows more.
        return false;
    }
}
