/**
 * Holds two shared lookups, a SequenceCacheInstance and a SequenceCacheSequences.
 */
class SequenceCache {
    static SequenceCacheInstance instance;
    static SequenceCacheSequences sequences;
}
