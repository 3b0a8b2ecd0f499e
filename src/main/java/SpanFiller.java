class SpanFiller {
    /**
     * Sets pixels[offset + start .. offset + end) to 1, one row span of a triangle that SpriteFrame
     * scan-converts; nothing when end is not above start. check and count are not read.
     */
    static void fillBytes(byte check, int start, int end, int count, byte[] pixels, int offset) {
        // With offset 10, start 2 and end 5, this sets pixels 12, 13 and 14.
        for (int i = offset + start; i < offset + end; i++) {
            pixels[i] = 1;
        }
    }

    /** The span fill that MapRegion holds, with its argument order. */
    static void fillFlags(int offset, byte[] flags, int count, int start, byte check, int end) {
        // This only reorders the arguments. What gets filled is up to MapRegion.fillFlags.
        MapRegion.fillFlags(offset, flags, count, start, check, end);
    }
}
