class Menu {
    static void reset(byte arg0) {
        // No caller shows more.
    }
}
