class FontMetricsLoader {
    static Object load(int arg0, int arg1, int arg2, ArchiveIndex arg3) {
        // No caller shows more.
        return null;
    }
}
