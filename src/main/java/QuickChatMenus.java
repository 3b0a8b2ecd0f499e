/**
 * One static ArchiveIndex of its own, separate from QuickChat's, that stays null until assigned.
 */
class QuickChatMenus {
    static ArchiveIndex archive;
}
