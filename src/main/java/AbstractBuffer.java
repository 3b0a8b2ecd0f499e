/**
 * Holds a single per-instance int, entryValue, which starts at 0, and no other state.
 */
class AbstractBuffer {
    int entryValue;
}
