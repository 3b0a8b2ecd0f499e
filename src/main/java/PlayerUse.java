/**
 * A single static int, useOnPlayerPacket, which starts at 0.
 */
class PlayerUse {
    static int useOnPlayerPacket;
}
