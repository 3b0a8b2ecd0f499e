class PaletteTable {
    static int active;
    static ColorSet activeState;
    static int current;
    static ObjectCache palettes;
    static int playerOptionPacket;
    int port;
    static ObjectCache sink;
    boolean useAlternate;
    static int useOnNpcCount;

    Object getAddress(int arg0) {
        // No caller shows more.
        return null;
    }
}
