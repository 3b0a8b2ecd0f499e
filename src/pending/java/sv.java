class sv {
    static ScreenUtilsE e;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
