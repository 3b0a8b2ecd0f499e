/**
 * A single static ArchiveIndex, archive, null until assigned.
 */
class ParticleData {
    static ArchiveIndex archive;
}
