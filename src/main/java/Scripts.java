/**
 * Holds one shared ArchiveIndex in the static field archive.
 */
class Scripts {
    static ArchiveIndex archive;
}
