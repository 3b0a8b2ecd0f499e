/**
 * Shares one static int, primary, which starts at 0 and is the class's only member.
 */
class ArchiveGroups {
    static int primary;
}
