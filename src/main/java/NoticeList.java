/**
 * Holds one static CanvasHandle reference, entries, null until something assigns it.
 */
class NoticeList {
    static CanvasHandle entries;
}
