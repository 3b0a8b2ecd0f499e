/**
 * A single static int, playerOptionPacket, which starts at 0.
 */
class PlayerPackets {
    static int playerOptionPacket;
}
