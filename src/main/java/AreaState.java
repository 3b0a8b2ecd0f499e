/**
 * Shares one static int, currentId, which starts at 0 and is the class's only member.
 */
class AreaState {
    static int currentId;
}
