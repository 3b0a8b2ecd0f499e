/**
 * Keeps a shared menu width and an Attachment array, which start as zero and null.
 */
class CharCodec {
    static int menuWidth;
    static Attachment[] sprites;
}
