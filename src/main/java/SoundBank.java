/**
 * Holds one shared int, defaultSound, which is zero until something assigns it.
 */
class SoundBank {
    static int defaultSound;
}
