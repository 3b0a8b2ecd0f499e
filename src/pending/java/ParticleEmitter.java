class ParticleEmitter {
}
