/**
 * Holds a single static int, trackId, shared by whatever code reads or sets it.
 */
class SoundSettings {
    static int trackId;
}
