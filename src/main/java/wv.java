class wv {
    /** Scratch for shader queries: [0] the compile status, [1] the info log length. */
    static int[] shaderParams = new int[2];

    static void a(byte arg0) {
        // No caller shows more.
    }
}
