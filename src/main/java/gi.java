class gi {
    /**
     * The server mode whose slot is id, or null for an id no mode has.
     */
    static LabelSet getServerMode(int id, byte junk) {
        // Built on every call, so a mode field set after this class loads is still seen. When two
        // modes share a slot, the earlier one in this order wins.
        LabelSet[] modes = { ServerMode.liveMode, UiRoot.wtrcCode, PacketSender.lastTag, Packet.headerSpec,
                             fp.localMode, TileRenderer2.wtiLabel };
        for (LabelSet mode : modes) {
            // A mode field that is still null is skipped instead of throwing. An id that matches
            // no mode falls through to null.
            if (mode != null && mode.slot == id) {
                return mode;
            }
        }
        return null;
    }

    static void q(int arg0) {
        // No caller shows more.
    }
}
