/**
 * Holds one static Attachment reference, active, shared across the program.
 */
class MessagePoller {
    static Attachment active;
}
