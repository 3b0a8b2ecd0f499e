/**
 * Holds one shared ArchiveIndex in the static field archive.
 */
class SceneryConfigs {
    static ArchiveIndex archive;
}
