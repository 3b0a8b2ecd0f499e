/**
 * Two static integers, playerOptionCount and walkPacket, held as shared program state.
 */
class WalkPackets {
    static int playerOptionCount;
    static int walkPacket;
}
