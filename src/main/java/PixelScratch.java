/**
 * A single static int array, indices, null until assigned.
 */
class PixelScratch {
    static int[] indices;
}
