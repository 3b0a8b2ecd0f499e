/**
 * Shares one static int, size, which starts at 0 and has no other members.
 */
class ActorList {
    static int size;
}
