class LocDetacher {
    static void detach(ModelRequest arg0, byte arg1, int arg2, int arg3, Object arg4) {
        // No caller shows more.
    }
}
