/** Sine and cosine of 16384 angle steps to a turn, with 32768 as 1.0 (see TrigTables). */
class TrigTable {
    /**
     * The same arrays as TrigTables, so a write through either name shows in both.
     */
    static int[] cos = TrigTables.cosine;
    static int[] sin = TrigTables.sine;
}
