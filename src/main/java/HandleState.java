/**
 * Holds one static boolean, updated, with no logic of its own.
 */
class HandleState {
    static boolean updated;
}
