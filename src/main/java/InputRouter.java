class InputRouter {
    static void route(int arg0, int arg1, int arg2, int arg3, boolean arg4) {
        // No caller shows more.
    }
}
