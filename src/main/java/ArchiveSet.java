class ArchiveSet {
    /**
     * The archive of the native libraries (archive 30), set by
     * NativeLibrarySetup.prepareLibraries.
     */
    static PacketType libraries;
    static ArchiveSetSprites sprites;
}
