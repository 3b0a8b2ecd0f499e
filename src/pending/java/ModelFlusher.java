class ModelFlusher {
    static SpriteBuilder acquire(int arg0) {
        // No caller shows more.
        return null;
    }

    static void flush(ModelRequest arg0, byte arg1, int arg2, int arg3, boolean[] arg4) {
        // No caller shows more.
    }

    static String[] split(int arg0, String arg1, char arg2) {
        // No caller shows more.
        return null;
    }

    static void submit(ModelRequest arg0, byte arg1, int arg2, int arg3, Object arg4) {
        // No caller shows more.
    }
}
