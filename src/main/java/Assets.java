class Assets {
    static IntMap cache;
    static int[] stepsY;
    static int store;

    static boolean isVisible(byte arg0, VersionTable arg1) {
        // No caller shows more.
        return false;
    }
}
