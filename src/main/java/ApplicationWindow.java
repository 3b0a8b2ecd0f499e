class ApplicationWindow {
    static java.awt.Frame a;

    static void a(int arg0) {
        // No caller shows more.
    }
}
