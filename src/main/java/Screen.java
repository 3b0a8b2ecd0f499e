class Screen {
    static int messageCount;

    /** Sets pixels from start (inclusive) to end (exclusive) of one row to colour. */
    static void fillRow(int guard, int[] row, int end, int colour, int start) {
        // Nothing is written when start is not below end.
        for (int x = start; x < end; x++)
            row[x] = colour;
    }
}
