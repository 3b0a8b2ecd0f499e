class Brightness {
    /**
     * Fills ViewRenderer.colorTable, which SpriteFactory reads for each 0..255 channel level: the
     * level raised to the power arg1 (1.0 leaves every level as it is).
     */
    static void set(int arg0, double arg1) {
        // Results are truncated: with arg1 at 0.5, level 64 gives 127. Level 255 stays 255 for any
        // arg1, and arg0 is not read.
        for (int level = 0; level < 256; level++)
            ViewRenderer.colorTable[level] = (int) (Math.pow(level / 255.0, arg1) * 255.0);
    }
}
