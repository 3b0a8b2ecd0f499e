/**
 * Holds one static int, textMessage, shared program-wide and starting at zero.
 */
class OutgoingOpcodes {
    static int textMessage;
}
