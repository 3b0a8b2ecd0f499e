/**
 * Holds one static ParticleQueue, sharedState, null until some code assigns it.
 */
class SpritePool {
    static ParticleQueue sharedState;
}
