/**
 * Holds two static int counts, with no logic of their own.
 */
class JsFx {
    static int npcExamineCount;
    static int npcOptionCount;
}
