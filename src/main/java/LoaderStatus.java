/**
 * Holds one static int, state, with no logic of its own.
 */
class LoaderStatus {
    static int state;
}
