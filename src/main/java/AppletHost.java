/**
 * Shares a static Applet, an AWT Component and a loadPending flag; they start as null, null and
 * false.
 */
class AppletHost {
    static java.applet.Applet applet;
    static java.awt.Component component;
    static boolean loadPending;
}
