/**
 * Holds one static int, stage, with no logic of its own.
 */
class LoadState {
    static int stage;
}
