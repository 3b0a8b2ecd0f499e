class RgbUtil {
    /**
     * FogUtil.apply with the fog packed into one int: the RGB colour is faded towards the low 24
     * bits of fog by its top byte. With a black fog this darkens colour by that byte. The first
     * argument is a call-site token and changes nothing.
     */
    static int blend(int check, int fog, int colour) {
        // The unsigned shift keeps the amount in 0 to 255. For example, fog 0x40FF0000 fades
        // towards 0xFF0000 by 64.
        return FogUtil.apply(colour, (byte) check, fog & 0xffffff, fog >>> 24);
    }
}
