class WallOcclusion {
    static boolean isOccluded(byte arg0, short arg1, short arg2, int arg3) {
        // No caller shows more.
        return false;
    }
}
