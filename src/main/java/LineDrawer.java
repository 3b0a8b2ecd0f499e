class LineDrawer {
    static Attachment active;
    static Object buffer;
    static LineDrawerCurrent current;
    static MessageEvent[] events;
    static int previous;
    static TaskQueue queue;

    static void drawSegment(int arg0, int arg1, int arg2, byte arg3, int arg4, int arg5) {
        // No caller shows more.
    }

    /** Sorts items by keys, smallest key first, keeping keys index for index with items. */
    static void sortByKey(LineBuffer[] items, long[] keys, int arg2) {
        sortTogether(items, keys);
    }

    /** Sorts items by keys, smallest key first, keeping keys index for index with items. */
    static void sortByKeys(BufferBatch[] items, long[] keys, int arg2) {
        sortTogether(items, keys);
    }

    /** Sorts keys ascending and moves each item with its key; equal keys keep their order. */
    private static void sortTogether(Object[] items, long[] keys) {
        // Insertion sort: an empty or one-key array is left as it is.
        for (int i = 1; i < keys.length; i++) {
            long key = keys[i];
            Object item = items[i];
            int j = i - 1;
            // Strict > keeps equal keys in their order. Both arrays move together, so items needs
            // at least keys.length entries.
            while (j >= 0 && keys[j] > key) {
                keys[j + 1] = keys[j];
                items[j + 1] = items[j];
                j--;
            }
            keys[j + 1] = key;
            items[j + 1] = item;
        }
    }
}
