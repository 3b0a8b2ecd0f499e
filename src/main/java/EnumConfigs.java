/**
 * Holds one static ArchiveIndex reference, shared program-wide, and nothing else.
 */
class EnumConfigs {
    static ArchiveIndex archive;
}
