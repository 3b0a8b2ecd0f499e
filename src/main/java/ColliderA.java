class ColliderA {
    Collider getCollider(boolean arg0, RenderContext2 arg1) {
        // No caller shows more.
        return null;
    }
}
