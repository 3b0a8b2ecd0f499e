class Menus {
    static void close(byte arg0) {
        // No caller shows more.
    }
}
