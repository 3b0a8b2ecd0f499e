class RendererCurrent {
    void fillRect(int arg0, int arg1, int arg2, int arg3, int arg4, byte arg5) {
        // No caller shows more.
    }

    void resetClip() {
        // No caller shows more.
    }
}
