/**
 * One static ArchiveIndex reference, archive, shared by all callers and null until assigned.
 */
class ConfigTables {
    static ArchiveIndex archive;
}
