class WaterParams {
    int[] frames;
    boolean useVolume;
    int volumeMap;

    boolean isSupported(int arg0) {
        // No caller shows more.
        return false;
    }
}
