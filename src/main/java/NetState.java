/**
 * Holds two static buffers, a DefaultBuffer and a PacketBuffer, both null initially.
 */
class NetState {
    static DefaultBuffer buffer;
    static PacketBuffer inStream;
}
