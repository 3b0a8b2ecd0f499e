class ArchiveSet {
    /** The archive of the native libraries (archive 30), set by hs.a. */
    static PacketType libraries;
    static ArchiveSetSprites sprites;
}
