class FontMetrics {
    void drawCentered(QueueTarget arg0, String arg1, int arg2, int arg3, int arg4, boolean arg5) {
        // No caller shows more.
    }

    int getLineHeight() {
        // No caller shows more.
        return 0;
    }
}
