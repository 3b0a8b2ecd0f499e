/**
 * Holds one static boolean array, states, with no logic of its own.
 */
class InputFlags {
    static boolean[] states;
}
