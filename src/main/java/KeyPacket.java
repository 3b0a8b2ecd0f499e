/**
 * Holds one static int, opcode, with no logic of its own.
 */
class KeyPacket {
    static int opcode;
}
