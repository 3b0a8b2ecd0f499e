class FormatConstants {
    static ArchiveIndex defaultFormat;
}
