/** Starts an outgoing packet in ScrollBar.pageCache. */
class PacketWriter {
    /** Writes the opcode byte. */
    static void begin(int opcode, int guard) {
        ScrollBar.pageCache.update(true, opcode);
    }

    /** Writes the opcode of the packet kind, as Sound.drawProgress does. */
    static void begin(DefaultBuffer type, int guard) {
        Sound.drawProgress(type, guard);
    }
}
