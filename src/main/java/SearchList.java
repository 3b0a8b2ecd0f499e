/**
 * Holds one shared int, scrollOffset, which is zero until something assigns it.
 */
class SearchList {
    static int scrollOffset;
}
