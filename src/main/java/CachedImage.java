/**
 * A texture's pixels at the size the software toolkit draws it, size by size. An animated
 * texture scrolls its pixels in place, wrapping at the edges.
 */
class CachedImage {
    int elapsed;
    int textureId;
    boolean used;
    boolean animated;
    private final int size;
    private final int[] pixels;

    /**
     * pixels must hold size * size entries, row by row; scroll relies on that length.
     */
    CachedImage(int textureId, int size, int[] pixels, boolean animated) {
        this.textureId = textureId;
        this.size = size;
        this.pixels = pixels;
        this.animated = animated;
    }

    int[] getPixels() {
        return this.pixels;
    }

    /** Moves the pixels du columns right and dv rows down; what leaves one edge enters the other. */
    void scroll(int du, int dv) {
        // Nothing to move without pixels or with a non-positive size; this also keeps the modulo
        // below from dividing by zero.
        if (this.pixels == null || this.size <= 0) {
            return;
        }
        int size = this.size;
        du %= size;
        dv %= size;
        // Java's % keeps the sign, so negative shifts are brought into 0..size-1: with size 64, du
        // -1 becomes 63.
        if (du < 0) {
            du += size;
        }
        if (dv < 0) {
            dv += size;
        }
        if (du == 0 && dv == 0) {
            return;
        }
        // The copy is read from, since writing in place would overwrite pixels not yet moved.
        int[] copy = new int[size * size];
        System.arraycopy(this.pixels, 0, copy, 0, copy.length);
        for (int y = 0; y < size; y++) {
            int sourceRow = (y - dv + size) % size * size;
            int row = y * size;
            for (int x = 0; x < size; x++) {
                this.pixels[row + x] = copy[sourceRow + (x - du + size) % size];
            }
        }
    }
}
