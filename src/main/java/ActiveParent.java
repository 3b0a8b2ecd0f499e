/**
 * Shares one static int, index, which starts at 0 and is the class's only member.
 */
class ActiveParent {
    static int index;
}
