/**
 * Holds one shared ArchiveIndex in the static field archive.
 */
class Skeletons {
    static ArchiveIndex archive;
}
