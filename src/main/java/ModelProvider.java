class ModelProvider {
    static int debug;
    static int mode;

    SoundSample loadAltModel(int[] arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    SoundSample loadModel(int arg0, int[] arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
