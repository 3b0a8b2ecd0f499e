/**
 * Holds one static ArchiveIndex reference, archive, null until something assigns it.
 */
class NpcConfigs {
    static ArchiveIndex archive;
}
