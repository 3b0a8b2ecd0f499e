/**
 * Shared static state: the short array table shiftTable, null until set, and the boolean
 * strictChecks, false until set.
 */
class DebugFlags {
    static short[][] shiftTable;
    static boolean strictChecks;
}
