class LocAttacher {
    static void attach(ModelRequest arg0, byte arg1, int arg2, int arg3, Object arg4) {
        // No caller shows more.
    }
}
