class PixelFormatRgba {
    static ArchiveIndex format;
}
