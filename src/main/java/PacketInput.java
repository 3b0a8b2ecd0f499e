/**
 * A single static PacketInputCurrent, current, null until something assigns it.
 */
class PacketInput {
    static PacketInputCurrent current;
}
