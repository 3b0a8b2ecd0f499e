/**
 * Holds one shared ArchiveIndex in the static field archive.
 */
class SequenceConfigs {
    static ArchiveIndex archive;
}
