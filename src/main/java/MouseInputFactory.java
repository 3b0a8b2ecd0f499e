class MouseInputFactory {
    /** Makes the mouse handler for component, with wheel turns when wheel is set. */
    static MouseTracker create(boolean wheel, java.awt.Component component, int junk) {
        // junk is not used; the tracker adds itself as a listener on component while it is
        // constructed.
        return new MouseTracker(component, wheel);
    }
}
