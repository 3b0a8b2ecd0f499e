class PixelFormatAlpha {
    static ArchiveIndex format;
}
