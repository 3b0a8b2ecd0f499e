class hu {
    static int dragStartCentreY;

    static void a(byte arg0) {
        // No caller shows more.
    }
}
