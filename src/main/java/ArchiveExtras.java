/**
 * Shares one static int, secondary, which starts at 0 and is the class's only member.
 */
class ArchiveExtras {
    static int secondary;
}
