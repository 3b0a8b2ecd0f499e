class lv {
    static ScreenUtilsE e;

    static void a(int arg0) {
        // No caller shows more.
    }
}
