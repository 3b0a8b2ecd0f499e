class ObjectKeys {
    static long keyFor(int arg0, int arg1, boolean arg2, Renderable arg3) {
        // No caller shows more.
        return 0L;
    }
}
