class Brightness {
    static void set(int arg0, double arg1) {
        // No caller shows more.
    }
}
