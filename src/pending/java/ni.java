class ni {
    static niI i;

    ni() {
    }

    ni(Object arg0) {
    }

    void a(byte arg0) {
        // No caller shows more.
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
