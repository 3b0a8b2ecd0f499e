/**
 * Holds one static int, value, with no logic of its own.
 */
class HandleSequence {
    static int value;
}
