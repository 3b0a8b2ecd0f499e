class wj {
    static PaletteTable lobbyServer;

    static void resetState(int arg0) {
        // No caller shows more.
    }
}
