class PaletteTable {
    static int active;
    static ColorSet activeState;
    static int current;
    static ObjectCache palettes;
    static int playerOptionPacket;
    /** World, lobby or demo id; outside live mode the ports follow it (40000 + id, 50000 + id). */
    int id;
    /** Host name or address of the server. */
    String host;
    /** Port tried while useAlternate is false. */
    int primaryPort;
    /** Port tried while useAlternate is true. */
    int secondaryPort;
    static ObjectCache sink;
    /** Flipped on each failed connection, so the two ports are tried in turn. */
    boolean useAlternate;
    static int useOnNpcCount;

    /**
     * The port to connect to now: secondaryPort while useAlternate is set, else primaryPort.
     */
    int getPort(int junk) {
        // This only reads the flag. After a failure, useAlternate flips and the next call gives
        // the other port.
        return useAlternate ? secondaryPort : primaryPort;
    }
}
