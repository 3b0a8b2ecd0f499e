class EntityNode {
    Renderable entity;
    int flags;
    EntityNode next;
    NodeState state;

    EntityNode() {
    }
}
