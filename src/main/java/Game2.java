/** A mask for drawing: one drawable span per row. */
class Game2 extends Bitmap {
    static SelectedSlot localPlayer;
    static TaskQueue options;
    static Preferences preferences;
    static int fontId;
    /** Per row, where the drawable span starts, from the left edge. */
    int[] rowOffsets;
    /** Per row, how wide the drawable span is. */
    int[] rowWidths;
    int width;
    int height;
    static Settings settings;
    static GlState state;

    Game2() {
    }

    /** A mask of width by height whose row r is drawable from rowOffsets[r] for rowWidths[r]. */
    Game2(int width, int height, int[] rowOffsets, int[] rowWidths) {
        // The arrays are kept by reference, not copied, so later changes by the caller show in the
        // mask.
        this.width = width;
        this.height = height;
        this.rowOffsets = rowOffsets;
        this.rowWidths = rowWidths;
    }

    static boolean check(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return false;
    }

    static boolean isBlocked(int arg0, int arg1, boolean arg2) {
        // No caller shows more.
        return false;
    }

    static void stop(int arg0) {
        // No caller shows more.
    }
}
