class Packer {
    /**
     * Wraps archive bytes for keeping, as DataDecoder.toBytes unwraps them: the array itself, or a
     * copy of it when arg2 is set; null stays null.
     */
    static Object pack(byte[] arg0, byte arg1, boolean arg2) {
        if (arg0 == null)
            return null;
        // arg1 is not used. Without arg2 the caller and the keeper share one array; with it, later
        // writes to arg0 do not reach the kept copy.
        return arg2 ? arg0.clone() : arg0;
    }

    /** The same as pack(byte[], byte, boolean) for bytes handed over as an Object. */
    static Object pack(Object arg0, byte arg1, boolean arg2) {
        // null passes the cast and gives null; any other non-byte[] object throws
        // ClassCastException.
        return pack((byte[]) arg0, arg1, arg2);
    }
}
