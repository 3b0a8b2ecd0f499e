class Game2 extends Bitmap {
    int[] alpha;
    int[] lineLengths;
    int[] lineOffsets;
    int[] lineStarts;
    int[] lineWidths;
    static SelectedSlot localPlayer;
    static TaskQueue options;
    int[] pixels;
    static Preferences preferences;
    static int requiredKey;
    int[] rowLengths;
    int[] rowOffsets;
    int[] rowWidths;
    static Settings settings;
    static GlState state;

    Game2() {
    }

    Game2(int arg0, int arg1, int[] arg2, int[] arg3) {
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
