/**
 * Trig tables of 16384 angle steps to a turn, with 32768 as 1.0, named as ColorVariant reads
 * them: its rotation matrix takes sine as the cosine of the angle and cosine as the sine (at angle
 * 0 it needs sine[0] = 32768 to give the identity), so sine holds TrigTables.cosine and cosine
 * holds TrigTables.sine.
 */
class Trig {
    /**
     * These are the same arrays, not copies, so a write through either name shows in both. Reading
     * TrigTables here runs its static block first, so these are never null.
     */
    static int[] cosine = TrigTables.sine;
    static int[] sine = TrigTables.cosine;
}
