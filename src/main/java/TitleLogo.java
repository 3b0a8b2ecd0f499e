/**
 * Holds a single static Attachment, sprite, which this class leaves null.
 */
class TitleLogo {
    static Attachment sprite;
}
