/**
 * One static int, addFriendCount, shared program-wide and 0 until some code sets it.
 */
class ProtocolStats {
    static int addFriendCount;
}
