class ie {
    static bp b;
    static ScreenUtilsE e;
    static int f;
    static int g;

    static void b(byte arg0) {
        // No caller shows more.
    }
}
