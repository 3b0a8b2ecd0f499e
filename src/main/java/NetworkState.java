/**
 * Holds one static PacketBuffer, inBuffer, null until something assigns it.
 */
class NetworkState {
    static PacketBuffer inBuffer;
}
