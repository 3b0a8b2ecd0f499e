/**
 * rowSize is the length of every row that RowCache.getRow allocates, and it is zero until
 * assigned.
 */
class SizeState {
    static int rowSize;
}
