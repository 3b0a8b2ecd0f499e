class AttachmentCache {
    /** Attachments built for placed item slots, by target id. */
    static IntMap cache = new IntMap(64);
}
