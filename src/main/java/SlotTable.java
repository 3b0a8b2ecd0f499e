/**
 * Holds a shared Object array in the static field entries.
 */
class SlotTable {
    static Object[] entries;
}
