class MapLimits {
    static IntMap cache;
    static int endX;
    static int[][][] heights;
    static int index;

    boolean generate(float arg0, RegionSetter arg1, RegionSetter arg2, int arg3) {
        // No caller shows more.
        return false;
    }

    boolean isSupported(byte arg0) {
        // No caller shows more.
        return false;
    }
}
