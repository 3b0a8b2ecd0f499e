class SineTable2 {
    static int[] fade;
    static int[] fadeCurve;
    static int[] values;

    static byte[] digest(int arg0, int arg1, boolean arg2, byte[] arg3) {
        // No caller shows more.
        return null;
    }

    static WorldMapState[] getStates(int arg0) {
        // No caller shows more.
        return null;
    }
}
