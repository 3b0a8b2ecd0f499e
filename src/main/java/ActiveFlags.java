/**
 * Shares one static boolean, active, which starts out false and is the only member.
 */
class ActiveFlags {
    static boolean active;
}
