class ObjectOcclusion {
    static boolean isOccluded(byte arg0, short arg1, short arg2, Object arg3) {
        // No caller shows more.
        return false;
    }
}
