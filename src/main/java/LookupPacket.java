/**
 * Holds one static int, opcode, as shared state with no methods.
 */
class LookupPacket {
    static int opcode;
}
