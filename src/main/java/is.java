class is {
    static java.awt.Rectangle[] i;

    is() {
    }

    is(Object arg0, Object arg1, Object arg2, Object arg3) {
    }

    static void b(byte arg0) {
        // No caller shows more.
    }
}
