class NameCodec {
    static Object decode(int arg0, long arg1) {
        // No caller shows more.
        return null;
    }
}
