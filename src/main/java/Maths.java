/**
 * Holds one static int, groundItemOptionPacket, shared across the program with no methods.
 */
class Maths {
    static int groundItemOptionPacket;
}
