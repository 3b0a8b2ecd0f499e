/**
 * One static PacketType reference, archive, that stays null until some code assigns it.
 */
class PrimaryArchiveRef {
    static PacketType archive;
}
