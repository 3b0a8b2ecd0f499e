class TextureIndex {
    static ArchiveProvider provider;
}
