class RegionData {
    static int buffers;
    static int[] regionIds;

    static int getTileHeight(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return 0;
    }
}
