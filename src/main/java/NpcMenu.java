class NpcMenu {
    static int npcOptionPacket;

    static void addOptions(Npc arg0, boolean arg1, byte arg2) {
        // No caller shows more.
    }
}
