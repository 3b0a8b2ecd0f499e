/**
 * A single static int, op, which starts at 0.
 */
class PacketOps {
    static int op;
}
