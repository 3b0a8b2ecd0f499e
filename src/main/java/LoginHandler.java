class LoginHandler {
    void submit(byte arg0) {
        // No caller shows more.
    }

    static void submit(boolean arg0, byte arg1, String arg2, Object arg3) {
        // No caller shows more.
    }
}
