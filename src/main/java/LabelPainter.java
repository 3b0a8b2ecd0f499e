class LabelPainter {
    static void paint(Label arg0, VersionTable arg1, int arg2, Toolkit arg3, int arg4, Font arg5, int arg6, int arg7) {
        // No caller shows more.
    }
}
