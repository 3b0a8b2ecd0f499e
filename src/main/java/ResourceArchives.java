/**
 * Holds one shared PacketType reference in the static field archive.
 */
class ResourceArchives {
    static PacketType archive;
}
