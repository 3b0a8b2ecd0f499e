class PixelFormatDepth {
    static ArchiveIndex format;
}
