class FogUtil {
    /**
     * The RGB colour faded towards fogColour by level / 256: level 0 keeps the colour and 255
     * gives almost all fog. The byte is a call-site token and changes nothing.
     */
    static int apply(int colour, byte check, int fogColour, int level) {
        // The top byte is masked off here and never built below, so the result is always a 24-bit
        // RGB value.
        if (level <= 0) {
            return colour & 0xffffff;
        }

        // Clamping to 256 makes keep 0, so each channel comes out as exactly the fog channel.
        if (level > 255) {
            level = 256;
        }

        // keep + level is always 256, so each channel sum shifted right by 8 stays within 0 to 255
        // and never carries into the next channel.
        int keep = 256 - level;
        // The + binds tighter than >>, so the whole channel sum is shifted. For colour 0xff0000,
        // fog 0x0000ff and level 128, red is 255 * 128 >> 8 = 127 and blue is also 127, giving
        // 0x7f007f.
        return ((colour >> 16 & 255) * keep + (fogColour >> 16 & 255) * level >> 8) << 16
                | ((colour >> 8 & 255) * keep + (fogColour >> 8 & 255) * level >> 8) << 8
                | (colour & 255) * keep + (fogColour & 255) * level >> 8;
    }
}
