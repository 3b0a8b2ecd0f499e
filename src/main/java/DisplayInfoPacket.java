/**
 * One static int, opcode, shared by all callers and zero until assigned.
 */
class DisplayInfoPacket {
    static int opcode;
}
