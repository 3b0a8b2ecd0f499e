class HslUtil {
    /**
     * The 16-bit HSL colour with its lightness (low 7 bits) scaled by light / 128 and held within
     * 2..126; hue and saturation are kept. The same rule as ColourShader.shade. The second
     * argument is a call-site token (127) and changes nothing.
     */
    static int applyLightness(int hsl, int check, int light) {
        // Example: lightness 100 with light 64 gives 50; with light 256 it gives 200, which clamps
        // to 126.
        int lightness = (hsl & 127) * light >> 7;
        if (lightness < 2) {
            lightness = 2;
        } else if (lightness > 126) {
            lightness = 126;
        }

        return (hsl & 0xff80) + lightness;
    }
}
