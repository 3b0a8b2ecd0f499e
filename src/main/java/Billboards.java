/**
 * Holds one static ArchiveIndex reference, archive, which is null until assigned.
 */
class Billboards {
    static ArchiveIndex archive;
}
