class Model3 {
    int loopStart;
    boolean looped;
    int[] pcm;
    int sampleRate;

    Model3() {
    }

    Model3(int arg0, byte[] arg1, int arg2, int arg3, boolean arg4) {
    }
}
