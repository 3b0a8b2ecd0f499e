/**
 * Shares one static int, count, which starts at 0 and is the class's only member.
 */
class ActiveEntities {
    static int count;
}
