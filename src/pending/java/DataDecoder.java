class DataDecoder {
    static Object decode(byte arg0, Object arg1) {
        // No caller shows more.
        return null;
    }

    static byte[] decode(Object arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }

    static byte[] toBytes(Object arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }
}
