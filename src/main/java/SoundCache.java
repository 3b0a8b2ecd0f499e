/**
 * Holds one shared Object reference in the static field entries.
 */
class SoundCache {
    static Object entries;
}
