class mm {
    static java.awt.Component a;

    static void a(int arg0) {
        // No caller shows more.
    }
}
