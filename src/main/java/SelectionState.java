/**
 * Holds one shared int, index, which is zero until something assigns it.
 */
class SelectionState {
    static int index;
}
