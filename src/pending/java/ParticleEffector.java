class ParticleEffector {
}
