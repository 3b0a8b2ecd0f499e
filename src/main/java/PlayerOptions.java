/**
 * A single static int, playerOptionPacket, which starts at 0.
 */
class PlayerOptions {
    static int playerOptionPacket;
}
