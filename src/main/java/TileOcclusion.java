class TileOcclusion {
    static boolean isOccluded(byte arg0, short arg1, short arg2) {
        // No caller shows more.
        return false;
    }
}
