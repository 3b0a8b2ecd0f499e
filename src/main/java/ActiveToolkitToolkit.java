class ActiveToolkitToolkit {
    void IA(int arg0, int arg1, int arg2, int[] arg3) {
        // No caller shows more.
    }

    void setCamera(Config2 arg0) {
        // No caller shows more.
    }
}
