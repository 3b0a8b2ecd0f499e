/**
 * A class with only an empty constructor, no fields or methods.
 */
class LFSRNoiseGenerator2 {
    LFSRNoiseGenerator2() {
    }
}
