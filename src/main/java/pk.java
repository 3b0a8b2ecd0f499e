class pk {
    static ColorBlender M;

    static void d(int arg0) {
        // No caller shows more.
    }
}
