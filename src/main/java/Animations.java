/**
 * Shares one static ArchiveIndex, archive, which stays null until some code assigns it.
 */
class Animations {
    static ArchiveIndex archive;
}
