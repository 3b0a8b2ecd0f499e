class ViewController {
    static void apply(int arg0, boolean arg1, int arg2, boolean arg3, int arg4, int arg5, byte arg6) {
        // No caller shows more.
    }
}
