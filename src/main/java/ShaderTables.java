/** Sine and cosine of 16384 angle steps to a turn, with 32768 as 1.0 (see TrigTables). */
class ShaderTables {
    /**
     * These are the same arrays as TrigTables, not copies, so a write to either shows in both.
     */
    static int[] cosTable = TrigTables.cosine;
    static int[] sinTable = TrigTables.sine;
}
