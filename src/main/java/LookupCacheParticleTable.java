class LookupCacheParticleTable {
    ParticleNode find(long arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    ParticleNode find(int arg0) {
        // No caller shows more.
        return null;
    }
}
