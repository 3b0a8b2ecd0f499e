/**
 * Holds one static Attachment, sprite, which starts null and is never assigned in this class.
 */
class TitleBackground {
    static Attachment sprite;
}
