class pk {
    static ColorBlender colorBlender;

    static void d(int arg0) {
        // No caller shows more.
    }
}
