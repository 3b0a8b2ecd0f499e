/**
 * Extends PendingLoad with a left and top position, a width, a style, a content value and a marked
 * flag.
 */
class QueuedDraw extends PendingLoad {
    int content;
    int left;
    boolean marked;
    int style;
    int top;
    int width;
}
