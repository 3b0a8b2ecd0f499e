class ClientKeyCache {
    ProjectileType get(long arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    void put(ProjectileType arg0, int arg1, int arg2) {
        // No caller shows more.
    }
}
