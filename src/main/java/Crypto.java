class Crypto {
    static java.awt.datatransfer.Clipboard clipboard;
    static Object instance;

    Crypto() {
    }

    static void drawLoadingBox(ModelDefinition2 arg0, boolean arg1, int arg2, byte arg3) {
        // No caller shows more.
    }

    /**
     * Encodes a name of up to 12 letters, digits and other characters in base 37: letters count
     * 1 to 26 whatever their case, digits 27 to 36, anything else 0; trailing zeros are dropped.
     */
    static long encodeName(byte arg0, String arg1) {
        long value = 0L;
        int length = arg1.length();
        // The 12-character cap keeps the value within a long: 37^12 is about 6.58e18, below
        // Long.MAX_VALUE at about 9.22e18. Characters after the twelfth are ignored.
        for (int i = 0; i < length && i < 12; i++) {
            char c = arg1.charAt(i);
            // Multiplying before adding puts the first character in the highest base-37 digit.
            // Example: "ab" is 1 * 37 + 2 = 39.
            value *= 37L;
            // Only ASCII letters and digits count. Case is ignored, so "AB" and "ab" give the same
            // value, and any other character, including non-ASCII letters, counts 0.
            if (c >= 'A' && c <= 'Z')
                value += 1 + c - 'A';
            else if (c >= 'a' && c <= 'z')
                value += 1 + c - 'a';
            else if (c >= '0' && c <= '9')
                value += 27 + c - '0';
        }
        // Trailing characters that count 0 are dropped, so "ab_" (39 * 37 = 1443) comes back to
        // 39, the same as "ab". A name with no letters or digits encodes as 0.
        while (value % 37L == 0L && value != 0L)
            value /= 37L;
        return value;
    }

    byte[] generate(int arg0, int arg1, int arg2, int arg3) {
        // No caller shows more.
        return null;
    }
}
