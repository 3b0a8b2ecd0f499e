/**
 * Holds one static ArchiveIndex reference, archive, which this class leaves null.
 */
class Toolkits {
    static ArchiveIndex archive;
}
