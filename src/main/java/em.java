class em {
    /** Set to ask for one full redraw; processFrame clears it as it reads it. */
    static volatile boolean fullRedrawRequested;

    static void a(byte arg0) {
        // No caller shows more.
    }

    static void a(int arg0, int arg1) {
        // No caller shows more.
    }

    /** Makes the keyboard handler for component. */
    static Keyboard a(int junk, java.awt.Component component) {
        return new Keyboard(component);
    }
}
