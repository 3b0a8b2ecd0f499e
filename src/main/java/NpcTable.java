/**
 * Holds one static NodeList, nodes, null until assigned; NodeList walks oldest first.
 */
class NpcTable {
    static NodeList nodes;
}
