/**
 * Holds one shared ArchiveIndex in the static field archive.
 */
class SoundEffects {
    static ArchiveIndex archive;
}
