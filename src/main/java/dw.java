class dw {
    static Entity getWidget(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
