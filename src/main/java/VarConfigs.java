/**
 * Holds a single static ArchiveIndex, archive, which starts null and is not assigned here.
 */
class VarConfigs {
    static ArchiveIndex archive;
}
