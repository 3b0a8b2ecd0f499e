/**
 * Keeps one shared static opcode value, which is zero until something assigns it.
 */
class ClickPacket {
    static int opcode;
}
