/**
 * Holds one static int, opcode, shared program-wide and starting at zero.
 */
class MouseMovePacket {
    static int opcode;
}
