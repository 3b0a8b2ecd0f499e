/**
 * Holds a static ArchiveIndex, null until assigned, and a static int named diffuse.
 */
class StageValues {
    static ArchiveIndex archive;
    static int diffuse;
}
