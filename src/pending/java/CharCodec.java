class CharCodec {
    static int menuWidth;
    static Attachment[] sprites;

    static int encodeChar(char arg0, byte arg1) {
        // No caller shows more.
        return 0;
    }
}
