class InterfaceState {
    static void refresh(int arg0) {
        // No caller shows more.
    }
}
