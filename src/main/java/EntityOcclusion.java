class EntityOcclusion {
    static boolean isOccluded(byte arg0, int arg1, int arg2, int arg3, int arg4, Object arg5) {
        // No caller shows more.
        return false;
    }
}
