/**
 * Sine and cosine of 16384 angle steps to a turn, in fixed point with 32768 as 1.0. sinTable and
 * cosTable are the same tables as sine and cosine.
 */
class TrigTables {
    static int[] cosTable;
    static int[] cosine;
    static int[] sinTable;
    static int[] sine;

    static {
        sine = new int[16384];
        cosine = new int[16384];
        for (int i = 0; i < 16384; i++) {
            // Each step is 2π/16384 radians. At i = 4096, a quarter turn, sine is 32768 and cosine
            // truncates to 0.
            double angle = i * (Math.PI * 2.0 / 16384.0);
            // The cast truncates toward zero. Values run from -32768 to 32768, and +32768 does not
            // fit in a short, which is why the tables hold int.
            sine[i] = (int) (Math.sin(angle) * 32768.0);
            cosine[i] = (int) (Math.cos(angle) * 32768.0);
        }
        // These are aliases of the same arrays, not copies.
        sinTable = sine;
        cosTable = cosine;
    }
}
