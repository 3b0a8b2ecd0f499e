class BoldFont {
    void drawCentered(int arg0, int arg1, int arg2, int arg3, String arg4, int arg5) {
        // No caller shows more.
    }

    void drawLeft(int arg0, int arg1, int arg2, String arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    void drawShake(int arg0, int arg1, String arg2, int arg3, byte arg4, int arg5, int arg6, int arg7) {
        // No caller shows more.
    }

    void drawWave(int arg0, int arg1, int arg2, int arg3, String arg4, int arg5, int arg6) {
        // No caller shows more.
    }

    void drawWaveBounce(int arg0, int arg1, int arg2, int arg3, int arg4, String arg5, int arg6) {
        // No caller shows more.
    }
}
