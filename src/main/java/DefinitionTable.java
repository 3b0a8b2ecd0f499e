/**
 * Seven static cache and table references shared by all callers, two of them ObjectCache and two
 * EntryCache, each null until code assigns it.
 */
class DefinitionTable {
    static DefinitionTableCache cache;
    static ObjectCache definitions;
    static EntryCache entries;
    static ObjectCache handler;
    static DefinitionTableNpcNodes npcNodes;
    static DefinitionTableNpcs npcs;
    static EntryCache table;

    static void load(int arg0, boolean arg1, boolean arg2) {
        // No caller shows more.
    }

    static void reset(int arg0) {
        // No caller shows more.
    }
}
