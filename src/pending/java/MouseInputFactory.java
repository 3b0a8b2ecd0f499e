class MouseInputFactory {
    static MouseTracker create(boolean arg0, java.awt.Component arg1, int arg2) {
        // No caller shows more.
        return null;
    }
}
