class ArchiveSet {
    static Libraries libraries;
    static ArchiveSetSprites sprites;
}
