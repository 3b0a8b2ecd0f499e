class ParticleQueue {
    Link head;

    ParticleQueue() {
    }

    void add(World arg0, int arg1) {
        // No caller shows more.
    }

    void add(TileObject arg0, int arg1) {
        // No caller shows more.
    }

    void add(SpriteBuilder arg0, int arg1) {
        // No caller shows more.
    }

    Object first(int arg0) {
        // No caller shows more.
        return null;
    }

    Object next(int arg0) {
        // No caller shows more.
        return null;
    }

    Projectile pollFirst(int arg0) {
        // No caller shows more.
        return null;
    }

    Projectile pollNext(int arg0) {
        // No caller shows more.
        return null;
    }

    void queue(SpriteBuilder arg0, int arg1) {
        // No caller shows more.
    }
}
