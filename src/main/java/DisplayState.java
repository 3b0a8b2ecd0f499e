class DisplayState {
    static boolean infoSent;
    static Toolkit renderContext;
    static Stats renderer;
    static int slotIndex;

    static void resetDisplay(int arg0) {
        // No caller shows more.
    }

    static boolean update(boolean arg0) {
        // No caller shows more.
        return false;
    }
}
