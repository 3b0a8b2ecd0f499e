class StringHash {
    /**
     * The hash under which a reference table lists a group or file name: over the CP1252 bytes of
     * the name, hash = hash * 31 + byte.
     */
    static int hash(String arg0, byte arg1) {
        // Shifting left by 5 and subtracting is hash * 31, with int overflow wrapping. & 0xff
        // reads each byte as 0..255. Bytes 1 then 2 give 1 * 31 + 2 = 33, and an empty name gives
        // 0. arg1 is not read.
        int hash = 0;
        int length = arg0.length();
        for (int i = 0; i < length; i++)
            hash = (hash << 5) - hash + (PacketBuffer.encodeChar(arg0.charAt(i)) & 0xff);
        return hash;
    }

    int hash(byte arg0) {
        // No caller shows more.
        return 0;
    }
}
