/** A table entry that holds one entity state under its index. */
class EntityNode {
    NodeState state;

    EntityNode() {
    }
}
