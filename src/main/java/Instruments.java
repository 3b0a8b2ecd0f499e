/**
 * Holds one static ArchiveIndex, archive, with no logic of its own.
 */
class Instruments {
    static ArchiveIndex archive;
}
