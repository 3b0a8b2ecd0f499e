class NpcNode {
    Actor npc;
}
