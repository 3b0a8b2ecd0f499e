class AttachmentCache {
    static AttachmentCacheCache cache;
}
