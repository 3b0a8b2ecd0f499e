/**
 * Holds one static ArchiveIndex, archive, with no logic of its own.
 */
class ItemConfigs {
    static ArchiveIndex archive;
}
