class TextCodec {
    static String decode(int arg0, byte arg1, PacketBuffer arg2) {
        // No caller shows more.
        return null;
    }

    static Object encode(String arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
