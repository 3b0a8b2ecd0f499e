class vca {
    static vcaB B;

    static void a(Feature arg0, String arg1, byte arg2) {
        // No caller shows more.
    }

    static void a(Exception arg0, Object arg1, byte arg2) {
        // No caller shows more.
    }

    static void a(Throwable arg0, String arg1, byte arg2) {
        // No caller shows more.
    }

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
