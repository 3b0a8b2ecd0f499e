class Packer {
    static int encode(byte[] arg0, byte arg1, boolean arg2) {
        // No caller shows more.
        return 0;
    }

    static int pack(byte[] arg0, byte arg1, boolean arg2) {
        // No caller shows more.
        return 0;
    }

    static Object pack(Object arg0, byte arg1, boolean arg2) {
        // No caller shows more.
        return null;
    }
}
