/**
 * Holds one static PacketBuffer, buffer, with no logic of its own.
 */
class IncomingPacket {
    static PacketBuffer buffer;
}
