class ClickQueue {
    static ParticleQueue pending;
}
