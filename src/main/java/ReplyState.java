/**
 * Holds one static int, lastCode, shared through the class itself.
 */
class ReplyState {
    static int lastCode;
}
