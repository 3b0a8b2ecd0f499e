/**
 * Holds one static int, npcOptionCount, shared program-wide and starting at zero.
 */
class NpcStats {
    static int npcOptionCount;
}
