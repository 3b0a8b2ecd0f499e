/**
 * Holds one static PacketType, modelArchive, with no logic of its own.
 */
class HoverContext {
    static PacketType modelArchive;
}
