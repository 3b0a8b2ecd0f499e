class dw {
    static Entity b(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void d(int arg0) {
        // No caller shows more.
    }
}
