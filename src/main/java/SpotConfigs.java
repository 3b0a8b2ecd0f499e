/**
 * Holds one static ArchiveIndex, archive, null until some code assigns it.
 */
class SpotConfigs {
    static ArchiveIndex archive;
}
