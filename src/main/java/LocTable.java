/**
 * Shares one static array of LocInstance objects; no methods act on it here.
 */
class LocTable {
    static LocInstance[] entries;
}
