/**
 * Holds one static int, sent, shared program-wide and starting at zero.
 */
class MoveCounter {
    static int sent;
}
