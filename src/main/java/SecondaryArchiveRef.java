/**
 * Holds one shared PacketType reference in the static field archive.
 */
class SecondaryArchiveRef {
    static PacketType archive;
}
