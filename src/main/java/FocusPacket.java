/**
 * Holds a single static int, opcode, shared through the class rather than instances.
 */
class FocusPacket {
    static int opcode;
}
