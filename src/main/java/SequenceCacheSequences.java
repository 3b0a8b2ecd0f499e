class SequenceCacheSequences {
    Sequence get(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }
}
