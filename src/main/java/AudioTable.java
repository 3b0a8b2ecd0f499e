/**
 * Holds one static array of Attachment references, hitmarks, shared program-wide.
 */
class AudioTable {
    static Attachment[] hitmarks;
}
