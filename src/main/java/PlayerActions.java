/**
 * A single static int, playerOptionPacket, which starts at 0.
 */
class PlayerActions {
    static int playerOptionPacket;
}
