/**
 * Holds one static Attachment reference, shared program-wide, and nothing else.
 */
class EventPoller {
    static Attachment active;
}
