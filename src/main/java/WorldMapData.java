/**
 * One static ArchiveIndex reference, archive, separate from VorbisData.archive and null until
 * assigned.
 */
class WorldMapData {
    static ArchiveIndex archive;
}
