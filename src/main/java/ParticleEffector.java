/**
 * An empty class with no fields, methods or constructors declared.
 */
class ParticleEffector {
}
