/**
 * Holds one Npc reference, npc, which the no-argument constructor leaves null.
 */
class plane {
    Npc npc;

    plane() {
    }
}
