/**
 * Holds one static int, opcode, shared through the class itself.
 */
class RegionPacket {
    static int opcode;
}
