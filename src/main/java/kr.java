class kr {
    int language;
    PacketType archive;
    /**
     * The number of definitions; loading stage 190 gives each a tt.xb slot and an rg.o flag, and
     * reads each with a(19, id). Which group of the config archive holds them no reader shows, so
     * it stays 0.
     */
    int count;

    /** A definition loader over the config archive, made at loading stage 110. */
    kr(Connection arg0, int arg1, PacketType arg2) {
        language = arg1;
        archive = arg2;
    }

    AResult a(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    void a(MouseEvent arg0, int arg1) {
        // No caller shows more.
    }

    static void a(byte arg0) {
        // No caller shows more.
    }
}
