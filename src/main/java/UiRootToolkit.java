class UiRootToolkit {
    void applyFontSet(int arg0) {
        // No caller shows more.
    }

    void setAmbient(float arg0) {
        // No caller shows more.
    }

    void setSunLight(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        // No caller shows more.
    }
}
