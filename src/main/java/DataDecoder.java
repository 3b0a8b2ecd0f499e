class DataDecoder {
    static Object decode(byte arg0, Object arg1) {
        // No caller shows more.
        return null;
    }

    /** The same as toBytes. */
    static byte[] decode(Object arg0, int arg1, boolean arg2) {
        return toBytes(arg0, arg1, arg2);
    }

    /**
     * The bytes that Packer.pack wrapped: the array itself, or a copy of it when arg2 is set (for
     * a caller that changes them); null stays null.
     */
    static byte[] toBytes(Object arg0, int arg1, boolean arg2) {
        if (arg0 == null)
            return null;
        // Anything other than a byte[] here throws ClassCastException.
        byte[] bytes = (byte[]) arg0;
        // Without arg2 the caller shares the array with whatever holds arg0, so any write to it
        // shows through there too.
        return arg2 ? bytes.clone() : bytes;
    }
}
