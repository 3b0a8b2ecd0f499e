/**
 * Holds one static int, useOnTilePacket, with no logic of its own.
 */
class Layer {
    static int useOnTilePacket;
}
