class wj {
    static PaletteTable O;

    static void resetState(int arg0) {
        // No caller shows more.
    }
}
