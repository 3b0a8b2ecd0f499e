/**
 * A single static int, walkCount, which starts at 0.
 */
class PacketCounter {
    static int walkCount;
}
