/**
 * Cosines in 1/4096 units for 256 steps per full turn: values[i] = 4096 * cos(i * 2 * PI / 256), so
 * values[0] is 4096 and values[128] is -4096. ErrorWrapper's cosine curve reads the first half.
 */
class CosineTable {
    static int[] values = new int[256];

    static {
        for (int i = 0; i < 256; i++)
            values[i] = (int) (4096.0 * Math.cos(i * (Math.PI * 2.0 / 256.0)));
    }
}
