/**
 * Holds one static ArchiveIndex, archive, shared across the program; it starts null.
 */
class Materials {
    static ArchiveIndex archive;
}
