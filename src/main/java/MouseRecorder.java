/**
 * Holds one static ParticleQueue reference, samples, which stays null until assigned.
 */
class MouseRecorder {
    static ParticleQueue samples;
}
