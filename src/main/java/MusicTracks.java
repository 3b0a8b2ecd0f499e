/**
 * Holds one static ArchiveIndex reference, archive, null until something assigns it.
 */
class MusicTracks {
    static ArchiveIndex archive;
}
