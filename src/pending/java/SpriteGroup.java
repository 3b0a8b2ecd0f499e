class SpriteGroup {
    ParticleQueue sprites;
}
