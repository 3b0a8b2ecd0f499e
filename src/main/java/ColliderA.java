class ColliderA {
    Collider getCollider(boolean arg0, Toolkit arg1) {
        // No caller shows more.
        return null;
    }
}
