class ModelProvider {
    static int debug;
    static int mode;

    Model3 loadAltModel(int[] arg0, int arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    Model3 loadModel(int arg0, int[] arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
