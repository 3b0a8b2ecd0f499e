/**
 * One static ArchiveIndex reference, archive, that stays null until some code assigns it.
 */
class QuickChat {
    static ArchiveIndex archive;
}
