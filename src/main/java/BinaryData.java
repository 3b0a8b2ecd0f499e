/**
 * Keeps a single static ArchiveIndex, archive, starting out null until some assignment.
 */
class BinaryData {
    static ArchiveIndex archive;
}
