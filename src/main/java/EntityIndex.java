/**
 * Holds one static EntityIndexTable, whose get hands back EntityNode entries.
 */
class EntityIndex {
    static EntityIndexTable table;
}
