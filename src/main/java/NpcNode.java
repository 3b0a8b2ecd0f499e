/**
 * Holds one Actor reference, npc, per instance, left null until set.
 */
class NpcNode {
    Actor npc;
}
