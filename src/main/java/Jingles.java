/**
 * Holds one static ArchiveIndex, archive, with no logic of its own.
 */
class Jingles {
    static ArchiveIndex archive;
}
