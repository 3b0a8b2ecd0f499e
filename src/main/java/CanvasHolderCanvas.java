class CanvasHolderCanvas {
    /**
     * Always returns null, so every lookup misses.
     */
    CanvasSlot lookup(byte arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
