class LinkControl {
    static void drop(int arg0) {
        // No caller shows more.
    }

    static void reconnect(int arg0) {
        // No caller shows more.
    }
}
